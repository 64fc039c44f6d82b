/*
 * Sends game requests to the configured server on background threads and returns each reply to
 * native code through JniService.httpResponseMsg. init must run first, because it reads the
 * channel id, the base URL and the app's version code into static state that every request uses. A
 * request string holds a path and an optional payload separated by '#'. The payload is
 * gzip-compressed and Base64-encoded before posting, and the reply is read as gzip. Error
 * statuses, empty bodies and exceptions all produce a JSON error message that names the command.
 */
package com.elvario.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.hippogames.ludomaster2.AppActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NetService {

	private static NetService instance ;
	private static String serviceUrl;
	private static String channelId;
	/**
	 * Form field names sent with requests.
	 */
	private static String data_param_name = "requestMsg";
	private static String channel_param_name = "channelId";
	private static String deviceId_param_name = "deviceId";
	/**
	 * Stays 0 if the package lookup in init fails.
	 */
	private static int versionCode = 0;
	/**
	 * Template for error replies; %s is replaced by the command name, which is the request path
	 * minus its last seven characters.
	 */
	private static String errorStr = "{\"responseMsg\":{\"command\":\"%s\",\"data\":{\"value\":\"error\"}}}";   
	
	public static NetService getInstance() {
		if (instance == null) {
			instance = new NetService();
		}
		return instance;
	}
	
	public void init(){
		channelId = PropertyService.getInstance().getPropertie("channelId");
		serviceUrl = PropertyService.getInstance().getPropertie("gameServiceUrl");
		try {
		 PackageInfo pi = AppActivity.activity.getPackageManager().getPackageInfo(AppActivity.activity.getPackageName(), 0);
		 versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call starts its own thread, so replies can arrive in any order. Example: "path#payload"
	 * posts to serviceUrl + "path" with the gzipped payload under requestMsg, and with no '#' no
	 * requestMsg field is sent.
	 */
	public static void httpUrl(final String url){
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
				String[] strings = url.split("#");
				String uri = serviceUrl +strings[0];
				HttpPost httpRequest = new HttpPost(uri);
                try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					params.add(new BasicNameValuePair(channel_param_name,channelId));
					// A fresh random UUID is sent with each request, so the value differs every
					// time.
					params.add(new BasicNameValuePair(deviceId_param_name,UUID.randomUUID().toString()));
					params.add(new BasicNameValuePair("code",versionCode+""));
                    if(strings.length>=2){
                    	params.add(new BasicNameValuePair(data_param_name,gzip(strings[1])));
                    }	

                  HttpEntity formEntity = new UrlEncodedFormEntity(params);
					//调用HttpPost对象的setEntity()方法，这个方法需要一个调用HttpEntity实现类类的对象
					//new一个URLEncodedFormEntity对象来把表单填写的数据进行编码，并调用setEntity()方法设置到HttpPost对象中
                    httpRequest.setEntity(formEntity);

                    // Sets a 5000 ms connection timeout. The header asks for a gzip body, which
                    // the reader below always expects.
                    httpRequest.getParams().setIntParameter("http.connection.timeout", 5000);
                    httpRequest.setHeader("accept-encoding", "gzip");
					HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest); 
					System.out.println(httpResponse);
					//发送成功 状态码=200, 从返回对象中获取响应内容
                    if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){

                        InputStream is = httpResponse.getEntity().getContent();
                        // A body that is not gzip makes this throw, and the catch then sends the
                        // error message.
                        InputStream is1 = new GZIPInputStream(is);
                        BufferedReader br =new BufferedReader(new InputStreamReader(is1));
                        StringBuffer sb =new StringBuffer();
                        String line =null;
                        // readLine drops line breaks, so a reply that spans several lines is
                        // joined without separators.
                        while((line = br.readLine())!=null) {
                            sb.append(line);
                        }
                        String strResult= sb.toString();
						// An empty body is reported as an error rather than forwarded.
						if (!strResult.isEmpty()) {
                        	JniService.httpResponseMsg(strResult);
                        }else{
                        	// The path needs at least seven characters for this substring. A
                        	// 12-character path keeps its first 5 characters as the command name.
                        	JniService.httpResponseMsg(NetService.errorStr.replace("%s",strings[0].substring(0, strings[0].length()-7)));
                        }	
                    }else{
                    	JniService.httpResponseMsg(NetService.errorStr.replace("%s",strings[0].substring(0, strings[0].length()-7)));
                    }

                } catch (Exception e) {
					JniService.httpResponseMsg(NetService.errorStr.replace("%s",strings[0].substring(0, strings[0].length()-7)));
                	e.printStackTrace();
                }
            }
        });
        thread.start();
	}
	
	/**
	 * Null or empty input is returned unchanged. Otherwise the UTF-8 bytes are gzipped and
	 * Base64-encoded with DEFAULT flags, which insert line breaks into long output.
	 */
	public static  String gzip(String primStr) {    
	    if (primStr == null || primStr.length() == 0) {    
	        return primStr;    
	    }    
	      
	    ByteArrayOutputStream out = new ByteArrayOutputStream();    
	    GZIPOutputStream gzip = null;    
	    try {    
	        gzip = new GZIPOutputStream(out);    
	        gzip.write(primStr.getBytes("UTF-8"));
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    }finally{    
	        // Closing finishes the gzip stream and writes its trailer, so the buffer is complete
	        // only after this step.
	        if(gzip != null){    
	            try {    
	                gzip.close();    
	            } catch (IOException e) {    
	                e.printStackTrace();    
	            }    
	        }    
	    }    
	      
	    return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);    
	    
	}   
}

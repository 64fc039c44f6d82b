/*
 * Loads game settings from an asset into a shared Properties object and serves lookups by key;
 * init must run before getPropertie.
 */
package com.elvario.service;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PropertyService{
	public static PropertyService instance ;
	public Context context;
	public Properties properties;
	

	public static PropertyService getInstance() {
		if (instance == null) {
			instance = new PropertyService();
		}
		return instance;
	}
   
	public void init(Context context) {
		this.context = context;
		properties = new Properties();
		try {
			// Reads the asset as UTF-8. If the asset cannot be opened, properties stays empty and
			// every lookup returns null.
			properties.load(new InputStreamReader(this.context.getAssets().open("property_game.tex"),"UTF-8"));
		} catch (IOException e) {
			e.printStackTrace(); 
		}
	}
	
    public String getPropertie(String key) {
        String value = null;
    	try {
    		// Returns null for a missing key, and also when init never ran, because the resulting
    		// exception is caught.
    		value = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return value;
    }

    /**
     * Reads a different asset on every call and leaves the shared instance untouched.
     */
    public static String getPropertiesToLoadDex(String key, Cocos2dxActivity context){
    	String value = null;
    	Properties pro = new Properties();
    	try {
    		pro.load(new InputStreamReader(context.getAssets().open("property_game.properties"),"UTF-8"));
			value = pro.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return value;
    }
}

// Stand-in for Facebook Graph API: a plain in-process replacement, no Facebook app or server.
package com.facebook;

public class GraphResponse {
}

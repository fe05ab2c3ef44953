// Stand-in for the framework's ResponseBaseUtils (the maker's library, not fetched).
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    /** The reply's JSON text as the screens read it; an empty or missing body gives "". */
    public static String getRealResponse(String response) {
        return response == null ? "" : response.trim();
    }
}

// Stand-in for Umeng share's RequestType: the kind of social service asked for.
package com.umeng.socialize.bean;

public enum RequestType { SOCIAL }

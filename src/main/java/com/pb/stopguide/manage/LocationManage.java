/*
 * Declares an empty location manager class with no members.
 */
package com.pb.stopguide.manage;

public class LocationManage {

}

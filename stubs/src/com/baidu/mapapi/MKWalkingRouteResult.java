// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MKWalkingRouteResult): a result type MKSearchListener names;
// the search stand-in never delivers it.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}

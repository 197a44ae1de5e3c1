// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MKBusLineResult): a result type MKSearchListener names;
// the search stand-in never delivers it.
package com.baidu.mapapi;

public class MKBusLineResult {
}

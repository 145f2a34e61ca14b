/* Stand-in for the Baidu map SDK's MKBusLineResult: only a parameter type of MKSearchListener here (no members are read, and the stand-in MKSearch never produces one). */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}

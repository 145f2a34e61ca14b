/*
 * Reuses SeachExpFragment unchanged under its own class name.
 */
package com.talridex.ui.seach;

public class SeachDemandFragment extends SeachExpFragment{
}

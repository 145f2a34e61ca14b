/*
 * Declares PhotoSelectCallback as a public interface with no methods, so implementing it adds no
 * behavior.
 */
package com.talridex.adapter;

public interface PhotoSelectCallback {
}

/*
 * Maps a section index to another int index, with each implementation defining the mapping.
 */
package com.talridex.adapter;

public interface IndexMapper {
	int map(int sectionIndex);
}

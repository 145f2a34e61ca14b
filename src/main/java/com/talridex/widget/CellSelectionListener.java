package com.talridex.widget;

import java.util.List;

/**
 * The call back interface for detecting patterns entered by the user.
 */
public interface CellSelectionListener {

    /**
     * A new pattern has begun.
     */
    void onPatternStarted();

    /**
     * The pattern was cleared.
     */
    void onPatternCleared();

    /**
     * The user extended the pattern currently being drawn by one cell.
     * 
     * @param pattern The pattern with newly added cell.
     */
    void onPatternDetected(List<GridCell> pattern);

}

package com.hp.cmt7575521.koutu.koumentu;

/**
 * Indicators also receive ViewFlow switch events through the inherited listener, so they can track
 * both scroll offsets and page changes.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     *  Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);

    /**
     *  <p>Informs about the scrolling position.</p>
     *
     *  Can be called when an scroll action moved one or more pixels.
     *
     *  @param h the current horizontal scroll origin.
     *  @param v the current vertical scroll origin.
     *  @param oldh the previous horizontal scroll origin.
     *  @param oldv the previous vertical scroll origin.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}

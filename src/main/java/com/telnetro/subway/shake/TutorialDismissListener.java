/*
 * Callback that a tutorial dialog's target fragment must implement to learn the dialog closed.
 */
package com.telnetro.subway.shake;

public interface TutorialDismissListener {

    public void onTutorialDismissed();
}

/*
 * Stand-in for QMUI 1.x's QMUIDialogAction (QMUI 1.x for the support library is not served; only
 * the AndroidX 2.x is). Only the listener type that the app implements.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}

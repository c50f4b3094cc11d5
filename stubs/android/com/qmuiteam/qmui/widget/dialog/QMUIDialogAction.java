/*
 * Stand-in for QMUI 1.x's QMUIDialogAction (QMUI 1.x for the support library is not served; only
 * the AndroidX 2.x is). Only the listener type that the app implements
 * and the action look that it names.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    // The look of a destructive action, such as a confirmed logout.
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}

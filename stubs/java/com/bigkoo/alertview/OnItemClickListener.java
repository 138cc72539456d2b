// Stand-in for the AlertView library's OnItemClickListener: told which button of an AlertView was
// clicked (-1 for the cancel button, 0 and 1 for the other buttons).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}

// Stand-in for the recyclerview-animators library's SlideInLeftAnimator: added rows slide in from
// the left; removals, moves and changes stay as in DefaultItemAnimator.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * Removed rows fade out as in DefaultItemAnimator here, while the library's SlideInLeftAnimator
 * slides them out to the left.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    private final ArrayList<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mRunningAdds = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Starts the row one item width to the left; the library's animator offsets it by the root
        // view's width instead.
        holder.itemView.setTranslationX(-holder.itemView.getWidth());
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        ArrayList<RecyclerView.ViewHolder> adds = new ArrayList<>(mPendingAdds);
        mPendingAdds.clear();
        for (final RecyclerView.ViewHolder holder : adds) {
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = view.animate();
            mRunningAdds.add(holder);
            dispatchAddStarting(holder);
            animation.translationX(0).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation.setListener(null);
                    if (mRunningAdds.remove(holder)) {
                        dispatchAddFinished(holder);
                    }
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            }).start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (mPendingAdds.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        // Cancelling the view's animator also ends a running slide through its listener.
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : mPendingAdds) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        mPendingAdds.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdds.isEmpty() || !mRunningAdds.isEmpty() || super.isRunning();
    }
}

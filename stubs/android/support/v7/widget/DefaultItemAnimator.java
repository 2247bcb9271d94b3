/* Stand-in for the Android support library's DefaultItemAnimator (android.support.v7.widget.DefaultItemAnimator, not
 * served as a jar here): the RecyclerView stand-in changes its items without animations. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

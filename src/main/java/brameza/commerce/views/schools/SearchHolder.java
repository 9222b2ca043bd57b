/*
 * Holds one search row in a RecyclerView and, when the row is clicked, posts a SearchEvent
 * carrying its bound TextView on the default EventBus for whichever subscribers are registered.
 */
package brameza.commerce.views.schools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

final class SearchHolder extends RecyclerView.ViewHolder {

  @BindView TextView searchView;

  SearchHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @OnClick void search() {
    EventBus.getDefault().post(new SchoolEvents.SearchEvent(searchView));
  }
}

package dywl.baidu.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dywl.baidu.map.OverLayActivity;
import groupbuy.dywl.com.myapplication.R;

/**
 * One page of the route screen: the routes found for one travel mode, each row showing its label
 * and "duration | distance". Tapping a row opens the route on the map (OverLayActivity) with the
 * extras "way", "duration", "distance" and the route line under the mode's key. Routes may arrive
 * before the page's view exists; they are shown once it is created.
 */
abstract class RouteListFragment<T> extends Fragment {
    /**
     * Starts empty rather than null, so a page shown before any routes arrive lists nothing.
     * setRoutes must not be given null.
     */
    private List<T> routes = new ArrayList<>();
    private RouteAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_list, container, false);
        RecyclerView routeList = (RecyclerView) view.findViewById(R.id.route_list);
        routeList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RouteAdapter();
        routeList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view so setRoutes does not notify a list that is no longer on screen.
        // The routes stay in the field, and the next onCreateView shows them again.
        adapter = null;
        super.onDestroyView();
    }

    /** Shows these routes in place of the current ones. */
    protected void setRoutes(List<T> routes) {
        // Kept, not copied; later changes to the list show only after another setRoutes.
        this.routes = routes;
        // With no view yet, the routes wait in the field until onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract String getPath(T route);

    protected abstract String getDuration(T route);

    protected abstract String getDistance(T route);

    /** Puts the route line, under the key OverLayActivity reads for this mode, into the intent. */
    protected abstract void putRoute(Intent intent, T route);

    /** The second line of a row, e.g. "25分钟 | 3.2公里". */
    protected String getInfo(T route) {
        return getDuration(route) + " | " + getDistance(route);
    }

    private void openRoute(T route) {
        Intent intent = new Intent(getActivity(), OverLayActivity.class);
        intent.putExtra("way", getPath(route));
        intent.putExtra("duration", getDuration(route));
        intent.putExtra("distance", getDistance(route));
        putRoute(intent, route);
        startActivity(intent);
    }

    private class RouteAdapter extends RecyclerView.Adapter<RouteHolder> {

        @Override
        public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RouteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_summary, parent, false));
        }

        @Override
        public void onBindViewHolder(RouteHolder holder, int position) {
            // routes is read at bind time, so each bind shows the list from the latest setRoutes.
            T route = routes.get(position);
            holder.pathView.setText(getPath(route));
            holder.infoView.setText(getInfo(route));
        }

        @Override
        public int getItemCount() {
            return routes.size();
        }
    }

    private class RouteHolder extends RecyclerView.ViewHolder {
        TextView pathView;
        TextView infoView;

        RouteHolder(View view) {
            super(view);
            pathView = (TextView) view.findViewById(R.id.route_path);
            infoView = (TextView) view.findViewById(R.id.route_info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION while the row is being removed or laid out; a tap then is
                    // ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        openRoute(routes.get(position));
                    }
                }
            });
        }
    }
}

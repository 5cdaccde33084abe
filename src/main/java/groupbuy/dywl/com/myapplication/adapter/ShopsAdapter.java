/*
 * A plain RecyclerView adapter for shop rows inflated from shops_item. Each row has a name, a
 * distance, a location and a phone image. Tapping the phone image starts an ACTION_CALL intent for
 * a fixed number, launched through the context passed to the constructor. FLAG_ACTIVITY_NEW_TASK
 * is added so the call can start even when that context is not an activity.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

public class ShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored so the holders, which are inner classes, can start the call intent.
     */
    public Context context;
    public ShopsAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShopHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shops_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ShopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameText;
        TextView distanceText;
        TextView locationText;
        ImageView phoneButton;
        public ShopHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.shop_name);
            distanceText= (TextView) itemView.findViewById(R.id.shop_distance);
            locationText= (TextView) itemView.findViewById(R.id.shop_location);
            phoneButton= (ImageView) itemView.findViewById(R.id.shop_phone);
            // Only the phone image is registered, so onClick receives no other view.
            phoneButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder acts as the listener itself, so the switch on view id picks the action.
            switch (v.getId()){
                case R.id.shop_phone:
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // requires the CALL_PHONE permission at runtime.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:10000000000"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}

/*
 * Shows a list of AudioModel songs in a RecyclerView, one item_music row each with name, artist
 * and time. Taps go back to the caller through OnItemClickListener with the row's position.
 * ViewHolder looks its three TextViews up once per inflated row, and onBindViewHolder only fills
 * them.
 */
package com.zalremex.enabledisablespeaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import java.util.List;

public class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    Context context;
    List<AudioModel> audioModelList;
    OnItemClickListener listener;

    public MyMusicAdapter(Context context, List<AudioModel> audioModelList, OnItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, so the caller's later changes appear only after it
        // notifies the adapter.
        this.audioModelList = audioModelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioModel audioModel = audioModelList.get(position);
        holder.txtName.setText(audioModel.getName());
        holder.txtArtist.setText(audioModel.getArtist());
        holder.txtTime.setText(audioModel.getTime());
        // The position is read at click time, not captured at bind, so it stays correct after rows
        // move. It can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return audioModelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtArtist, txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtArtist = itemView.findViewById(R.id.txtArtist);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}

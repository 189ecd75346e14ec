/*
 * A ListView adapter for recorded audio clips. Each row shows the clip length, a wave image sized
 * from that length and a review-status badge, and tapping the wave plays or stops the clip through
 * the static AudioPlayer. Play state lives in three places that must agree: selectedPosition for
 * the row last started, each Record's playing flag, and the playingDrawables list that
 * registerAnimation resets so only one row animates. The records list is kept by reference, so
 * callers must call notifyDataSetChanged after changing it.
 */
package com.tc.weiget.privateaudioweiget.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.privateaudioweiget.media.AudioPlayer;
import com.tc.weiget.privateaudioweiget.model.Record;
import com.tc.weiget.privateaudioweiget.storage.AudioWidthCalculator;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

    /**
     * Row last started, or -1 when none; set by each tap that starts playback and cleared when
     * playback completes.
     */
    int selectedPosition = -1;// 选中的位置
    List<Record> records;
    Context context;
    /**
     * Every row animation that has been tapped; entries are only added and never removed, so
     * registerAnimation can stop all of them.
     */
    List<AnimationDrawable> playingDrawables;

    public RecordAdapter(Context context, List<Record> records) {
        this.context = context;
        this.records = records;
        playingDrawables = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes when records are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and its child views looked up; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_example_activity, null);
            holder = new ViewHolder();
            holder.waveView = (ImageView) convertView.findViewById(R.id.iea_iv_voiceLine);
            holder.singerLayout = (LinearLayout) convertView.findViewById(R.id.iea_ll_singer);
            holder.durationView = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Record record = records.get(position);
        int second = record.getSecond();
        // A length of zero or below shows as one second, e.g. 0 shows 1'' while 12 shows 12''.
        holder.durationView.setText(second>0 ? second+"''" : "1''");

        // The cast requires the wave view's parent in item_example_activity to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.waveView.getLayoutParams();
        layoutParams.width = AudioWidthCalculator.calculateWidth(context, record.getSecond());
        holder.waveView.setLayoutParams(layoutParams);

        // Status 0, 1 and 2 map to pending, approved and rejected badges, and -1 clears the badge;
        // any other value leaves the text and background of whatever record the recycled row
        // showed before.
        int status = records.get(position).getStatus();
        if (status == 0) {
            holder.stateView.setText("审核中");
            holder.stateView.setBackgroundResource(R.drawable.state_bg_red);
        } else if (status == 1) {
            holder.stateView.setText("审核成功");
            holder.stateView.setBackgroundResource(R.drawable.state_bg_green);
        } else if (status == 2) {
            holder.stateView.setText("审核失败");
            holder.stateView.setBackgroundResource(R.drawable.state_bg_gray);
        } else if (status == -1) {
            holder.stateView.setText("");
            holder.stateView.setBackground(null);
        }
        final LinearLayout singerLayout = holder.singerLayout;
        // A new listener is made on each bind and captures this row's record, position and singer
        // layout.
        holder.waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the clip as heard and rebinds the list before the animation starts.
                record.setPlayed(true);
                notifyDataSetChanged();
                // The singer layout's background must be an AnimationDrawable; registerAnimation
                // stops every known animation, this one included, so only this row is running
                // after start.
                final AnimationDrawable drawable = (AnimationDrawable) singerLayout.getBackground();
                registerAnimation(drawable);
                drawable.start();

                // Tapping the selected row while it plays stops and releases the player, resets
                // the animation to frame 0 and returns; tapping it while it is not playing falls
                // through and plays it again. Example: the first tap on row 2 plays it, a second
                // tap stops it, a third replays it.
                if (selectedPosition == position) {
                    if (record.isPlaying()) {
                        record.setPlaying(false);
                        AudioPlayer.release();
                        drawable.stop();
                        drawable.selectDrawable(0);
                        return;
                    } else {
                        record.setPlaying(true);
                    }
                }

                selectedPosition = position;

                record.setPlaying(true);
                // The player is shared, so releasing first ends any clip another row started.
                AudioPlayer.release();
                AudioPlayer.play(record.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Completion resets the animation and clears selectedPosition, so the next
                        // tap on any row starts playback; the record's playing flag is left
                        // unchanged.
                        drawable.selectDrawable(0);
                        drawable.stop();
                        selectedPosition = -1;
                    }
                });
            }
        });
        return convertView;
    }

    private void registerAnimation(AnimationDrawable drawable) {
        // contains uses equals, so a drawable that is tapped again is not added twice.
        if (!playingDrawables.contains(drawable)) {
            playingDrawables.add(drawable);
        }

        for (AnimationDrawable drawable1 : playingDrawables) {
            drawable1.selectDrawable(0);
            drawable1.stop();
        }

    }

    /**
     * Caches a row's four child views so rebinding skips findViewById.
     */
    class ViewHolder {
        LinearLayout singerLayout;
        ImageView waveView;//语音按钮
        TextView durationView;
        TextView stateView;
    }
}

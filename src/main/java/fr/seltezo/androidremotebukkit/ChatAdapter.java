/*
 * Shows the shared chat message list, with ad slots at positions chosen by a BaseAdapterUtil built
 * with (3, 15). That helper also maps list positions back to message indexes. A message sent by
 * the connected profile's username uses the right-hand layout, and any other sender uses the
 * left-hand one. Each row shows the joined message lines and the sender's avatar from the skin
 * cache, fetched from the server if it is missing, and slides in with an animation. Tapping a row
 * opens a message action dialog, but only for users who hold the chat-management permission.
 */
package fr.seltezo.androidremotebukkit;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.seltezo.androidremotebukkit.fragment.ChatMessageActionFragment;

public class ChatAdapter extends BaseAdapter {
    private MainActivity mContext;
    private View ad;
    private boolean loadEnd = false;

	private BaseAdapterUtil baseAdapterUtil = new BaseAdapterUtil(3,15);

    public ChatAdapter(MainActivity c) {
    	this.mContext = c;
	    // Premium users get an empty TextView in the ad slots, so the slots still exist but show
	    // nothing.
	    if (Utils.IS_PREMIUM) {
		    ad = new TextView(mContext);
	    } else {
		    ad = new AdView(mContext);
		    ((AdView) ad).setAdSize(AdSize.BANNER);
		    ((AdView) ad).setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    AdRequest adRequest = new AdRequest.Builder().build();
		    ((AdView) ad).loadAd(adRequest);
	    }
    }
 
    public int getCount() {
        // The count includes ad slots, so it is larger than the message count whenever the helper
        // inserts any.
        return baseAdapterUtil.calculateShiftedCount(Utils.messages.size());
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    // inflate a chat message view for each item, with ads placed between them
    public View getView(int position, View convertView, ViewGroup parent) {
	    final View view;
	    // Every ad position returns the same single ad view, and convertView is never reused, so
	    // each message row is inflated fresh.
	    if(baseAdapterUtil.isAdPosition(position) ) {
		    view = ad;
	    } else {
		    int realPosition = baseAdapterUtil.calculateShiftedPosition(position);

		    view = LayoutInflater.from(mContext).inflate(Utils.messages.get(realPosition).username.equals(ConnectToServer.server.getUsername())
				    ? R.layout.chat_msg_right : R.layout.chat_msg_left, parent, false);

		    TextView chatTextView = ((TextView) view.findViewById(R.id.chat_msg));
		    final ChatMessage chatMessage = Utils.messages.get(realPosition);
		    String[] msg = chatMessage.message;
		    String line = "";
		    // Joins the lines with newlines and no trailing one; for example {"a","b"} becomes
		    // "a\nb".
		    for (int i = 0; i < msg.length; i++) {
			    line += msg[i];
			    if (i != msg.length - 1) {
				    line += "\n";
			    }
		    }
		    chatTextView.setText(line);
		    chatTextView.setTextSize(16);

		    view.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    if (Utils.hasPermission("bs.external.chat.manage")) {
					    new ChatMessageActionFragment().setMessage(chatMessage).show(Utils.currentActivity.getSupportFragmentManager(), "msg_action");
				    }
			    }
		    });

		    final ImageView skinImage = ((ImageView) view.findViewById(R.id.chat_user));
		    if ("Server".equals(chatMessage.username)) {
			    skinImage.setImageResource(R.drawable.server);
		    } else {
			    SkinHeader skin = Utils.skinCache.findByName(chatMessage.username);
			    if (skin != null) {
				    skinImage.setImageDrawable(skin.toStylizedDrawable());
			    } else {
				    // The checking set makes sure only one skin request goes out per username
				    // while it is pending.
				    if (!Utils.skinCache.checkingUSername.contains(chatMessage.username)) {
					    ConnectToServer.sendPacketToServer(new PacketSkin(chatMessage.username));
					    Utils.skinCache.checkingUSername.add(chatMessage.username);
				    }

				    // retry a few times while the skin is being fetched
				    final Runnable r = new Runnable() {
					    public void run() {
						    SkinHeader skin = Utils.skinCache.findByName(chatMessage.username);
						    if (skin != null) {
							    skinImage.setImageDrawable(skin.toStylizedDrawable());
						    }
					    }
				    };
				    // Polls the cache 1, 2.5 and 5 seconds after binding; a skin that arrives
				    // later is shown only when the row is bound again.
				    long time = SystemClock.uptimeMillis();
				    Utils.handler.postAtTime(r, time + 1000);
				    Utils.handler.postAtTime(r, time + 2500);
				    Utils.handler.postAtTime(r, time + 5000);
			    }
		    }

		    // The slide starts a tenth of the parent width away: to the right for the user's own
		    // messages and to the left for others. For example, a width of 1080 starts 108 px out.
		    int width = parent.getWidth();
		    width /= 10;
		    int direct = Utils.messages.get(realPosition).username.equals(ConnectToServer.server.getUsername())?1:-1;
		    Animation animate = new TranslateAnimation(width*direct, 0, 0, 0);
		    // Staggers the start by (index % 40) × 25 ms, so index 41 waits 25 ms and no row waits
		    // more than 975 ms.
		    animate.setStartOffset(realPosition % 40 * 25);
		    animate.setDuration(1000);
		    view.startAnimation(animate);
	    }
        return view;
    }
}

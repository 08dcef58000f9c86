/*
 * Backs a pager of message cards, where each page is either a greeting card or a standard card
 * with a title, a body and up to two buttons, chosen by the message's type. The page count is
 * capped at maxDisplayedMessagesCount. When more messages exist than that, the last page shows the
 * list's last message instead of the next one. Button clicks send analytics through VovTracking,
 * campaign messages are also recorded in VfgVisitorCampaignsManager, and then the message's own
 * runnable runs. Each page view is tagged with its position as a string, which VovViewPager uses
 * to find pages when measuring height.
 */
package com.lorrania.vov;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrania.commonui.utils.CustomTypefaceSpan;
import com.lorrania.commonui.utils.TypeFaceUtils;
import com.lorrania.vov.managers.VfgVisitorCampaignsManager;
import com.lorrania.vov.model.VovMessage;
import com.lorrania.vov.model.VovMessageType;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovWelcomeMessage;

import java.util.Calendar;
import java.util.List;

public class VovPagerAdapter extends PagerAdapter {
	private List<? extends VovMessage> vovItems;
	private Context context;
	/**
	 * Upper bound on the number of pages; getCount and instantiateItem both depend on it.
	 */
	private int maxDisplayedMessagesCount;
	/**
	 * Holds whichever page was inflated last; each builder overwrites it, so it does not follow
	 * the page on screen.
	 */
	private View view;
	/**
	 * Keeps its value between welcome views, so when no greeting window contains the current time,
	 * the earlier greeting (initially empty) is shown.
	 */
	private String greetingMessage = "";
	/**
	 * Null until a welcome message supplies a non-empty name; while null, the title is the
	 * greeting alone.
	 */
	private String userName;

	public VovPagerAdapter(List<? extends VovMessage> vovItems, Context context, int maxDisplayedMessagesCount) {
		this.context = context;
		this.vovItems = vovItems;
		this.maxDisplayedMessagesCount = maxDisplayedMessagesCount;
	}

	/**
	 * Inflates the standard card without attaching it, because instantiateItem adds it to the
	 * container itself. A text view or button is set and made visible only when its text is
	 * non-empty; otherwise the layout's default visibility stays.
	 */
	@NonNull
	private View getStandardMessageView(@NonNull final VovStandardMessage vovStandardMessage, ViewGroup container) {
		final TextView titleTextView, bodyTextView;
		view = LayoutInflater.from(context).inflate(R.layout.vfg_vov_layout_vov_standard_message_view_item, container, false);
		titleTextView = view.findViewById(R.id.vov_standard_message_title_textView);
		bodyTextView = view.findViewById(R.id.vov_standard_message_description_textView);
		TextView ctaButton = view.findViewById(R.id.vov_cta_button);
		TextView dismissButton = view.findViewById(R.id.vov_dismiss_button);

		if (!TextUtils.isEmpty(vovStandardMessage.getMessageTitle())) {
			titleTextView.setText(vovStandardMessage.getMessageTitle());
			titleTextView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(vovStandardMessage.getMessageBody())) {
			bodyTextView.setText(vovStandardMessage.getMessageBody());
			bodyTextView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(vovStandardMessage.getCtaButtonText())) {
			ctaButton.setText(vovStandardMessage.getCtaButtonText());
			ctaButton.setVisibility(View.VISIBLE);
		}

		// One button view serves two roles: it shows the second call-to-action text when present,
		// otherwise the dismiss text.
		if (!TextUtils.isEmpty(vovStandardMessage.getSecondCtaButtonText())) {
			dismissButton.setText(vovStandardMessage.getSecondCtaButtonText());
			dismissButton.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(vovStandardMessage.getDismissButtonText())) {
			dismissButton.setText(vovStandardMessage.getDismissButtonText());
			dismissButton.setVisibility(View.VISIBLE);
		}

		ctaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Campaign messages are tracked as campaign clicks and marked clicked in the
				// campaigns manager; every other type sends a confirmation click keyed by message
				// id.
				if (vovStandardMessage.getType() == VovMessageType.CAMPAIGN) {
					trackAndUpdateClickedCampaignMessageHistory(vovStandardMessage);
				} else {
					VovTracking.trackVovConfirmationMessages("vov clicked", "Voice of Vodafone - Message Clicked",
							"message_click", vovStandardMessage.getMessageId());
				}
				// Tracking runs before the message's runnable, so the event is sent even if the
				// runnable removes the page.
				if (vovStandardMessage.getCtaButtonRunnable() != null) {
					vovStandardMessage.getCtaButtonRunnable().run();
				}
			}
		});

		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (vovStandardMessage.getType() == VovMessageType.CAMPAIGN) {
					// A non-null second URL makes this button a second call to action, so it is
					// tracked and recorded as a click rather than a dismissal.
					if (vovStandardMessage.getSecondUrl() == null) {
						trackAndUpdateDismissedCampaignMessageHistory(vovStandardMessage);
					} else {
						trackAndUpdateClickedCampaignMessageHistory(vovStandardMessage);
					}
				} else {
					if (vovStandardMessage.getSecondUrl() == null) {
						VovTracking.trackVovConfirmationMessages("vov discarded", "Voice of Vodafone - Message Dismissed",
								"message_dismiss", vovStandardMessage.getMessageId());
					} else {
						VovTracking.trackVovConfirmationMessages("vov clicked", "Voice of Vodafone - Message Clicked",
								"message_click", vovStandardMessage.getMessageId());
					}
				}
				if (vovStandardMessage.getDismissButtonRunnable() != null) {
					vovStandardMessage.getDismissButtonRunnable().run();
				}
			}
		});

		return view;
	}

	/**
	 * Returns the width of the text's tight glyph bounds at textSize, measured with a plain Paint,
	 * so the default typeface is measured rather than any view's font.
	 */
	private int getTextWidth(String text, float textSize) {
		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width();

		return (int) Math.ceil(width);
	}

	@NonNull
	private View getWelcomeMessageView(@NonNull final VovWelcomeMessage message, ViewGroup container) {
		final TextView titleText, detailTextView;

		float textSize = context.getResources().getDimension(R.dimen.vov_welcome_message_title_fontSize);

		view = LayoutInflater.from(context).inflate(R.layout.vfg_vov_layout_vov_welcome_item, container, false);
		titleText = view.findViewById(R.id.vov_title_textView);
		detailTextView = view.findViewById(R.id.vov_subtitle_textView);

		// Greeting windows are compared with the current time in epoch millis, so their start and
		// end must be absolute timestamps, not times of day.
		Calendar now = Calendar.getInstance();
		Calendar endTime;

		//if the end time is before the start time, move the end time to the next day
		if (message.getMorningGreetingModel().getEndInterval() < message.getMorningGreetingModel().getStartInterval()) {
			// E.g. start 22:00 and end 06:00 of the same day: the end is below the start, so it
			// becomes 06:00 of the next day, giving an eight-hour window.
			long startTime = message.getMorningGreetingModel().getEndInterval();
			endTime = Calendar.getInstance();
			endTime.setTimeInMillis(startTime);
			endTime.add(Calendar.DAY_OF_MONTH, 1);
			// The corrected end is written back into the model, so later renderings of the same
			// message see end after start and do not shift it again.
			message.getMorningGreetingModel().setEndInterval(endTime.getTimeInMillis());
		}

		// The afternoon and evening windows get the same next-day correction.
		if (message.getAfternoonGreetingModel().getEndInterval() < message.getAfternoonGreetingModel().getStartInterval()) {
			long startTime = message.getAfternoonGreetingModel().getEndInterval();
			endTime = Calendar.getInstance();
			endTime.setTimeInMillis(startTime);
			endTime.add(Calendar.DAY_OF_MONTH, 1);
			message.getAfternoonGreetingModel().setEndInterval(endTime.getTimeInMillis());
		}

		if (message.getEveningGreetingModel().getEndInterval() < message.getEveningGreetingModel().getStartInterval()) {
			long startTime = message.getEveningGreetingModel().getEndInterval();
			endTime = Calendar.getInstance();
			endTime.setTimeInMillis(startTime);
			endTime.add(Calendar.DAY_OF_MONTH, 1);
			message.getEveningGreetingModel().setEndInterval(endTime.getTimeInMillis());
		}

		// The start is inclusive and the end exclusive; morning is tested first and wins over
		// afternoon when both match.
		if ((now.getTimeInMillis() < message.getMorningGreetingModel().getEndInterval()) &&
				(now.getTimeInMillis() >= message.getMorningGreetingModel().getStartInterval())) {
			greetingMessage = message.getMorningGreetingModel().getGreetingText();
		} else if ((now.getTimeInMillis() < message.getAfternoonGreetingModel().getEndInterval()) &&
				now.getTimeInMillis() >= message.getAfternoonGreetingModel().getStartInterval()) {
			greetingMessage = message.getAfternoonGreetingModel().getGreetingText();

		}
		// A time before the evening start is tested one day later. E.g. an evening window from
		// 20:00 on day D to 06:00 on D+1 and a current time of 02:00 on D: the time becomes 02:00
		// on D+1, falls inside, and the evening greeting is chosen.
		if (now.getTimeInMillis() < message.getEveningGreetingModel().getStartInterval()) {
			now.add(Calendar.DAY_OF_MONTH, 1);
		}

		// This check runs regardless of the two above, so an evening match overrides a morning or
		// afternoon greeting.
		if ((now.getTimeInMillis() < message.getEveningGreetingModel().getEndInterval()) &&
				now.getTimeInMillis() >= message.getEveningGreetingModel().getStartInterval()) {
			greetingMessage = message.getEveningGreetingModel().getGreetingText();
		}
		if (!TextUtils.isEmpty(message.getUsername())) {
			userName = message.getUsername();
		}


		// E.g. greeting G and name N give the title "G, N".
		titleText.setText(userName == null ? greetingMessage : greetingMessage + ", " + userName);
		// The app name is appended to the body, and bolding starts at the first space inside the
		// app name. E.g. body "Welcome to" and app name "My App" give "Welcome to My App": the app
		// name is found at 11, its space is at offset 2, so characters 13 to 17 (" App") are bold.
		String campaignEndMessage = message.getAppName();
		if (campaignEndMessage != null && !TextUtils.isEmpty(campaignEndMessage)) {
			String messageBody = message.getMessageBody() + " " + campaignEndMessage;
			SpannableString ss = new SpannableString(messageBody);
			Typeface onlyOptimaProBold = TypeFaceUtils.getTypeface(context, TypeFaceUtils.BOLD);
			ss.setSpan(new CustomTypefaceSpan("", onlyOptimaProBold), messageBody.indexOf(campaignEndMessage) + campaignEndMessage.indexOf(" "), messageBody.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			detailTextView.setText(ss);
		} else {
			detailTextView.setText(message.getMessageBody());
		}
		return view;
	}

	/**
	 * Sends the campaign click event with the campaign id, version and info. It then marks the
	 * campaign clicked in the shared manager for the message's target entity and id.
	 */
	private void trackAndUpdateClickedCampaignMessageHistory(VovStandardMessage vovStandardMessage) {
		VovTracking.trackVovCampaignMessages("vov clicked", "Voice of Vodafone - Campaign Offer Clicked",
				"campaign_click", "campaign_click", vovStandardMessage.getCampaignId(),
				vovStandardMessage.getCampaignVersion(), vovStandardMessage.getCampaignInfo());

		VfgVisitorCampaignsManager.getInstance().markCampaignClicked(vovStandardMessage.getMessageTargetEntity(), vovStandardMessage.getMessageTargetId(), vovStandardMessage.getCampaignId());
	}

	/**
	 * Mirror of the click path: sends the campaign dismiss event, then marks the campaign
	 * dismissed.
	 */
	private void trackAndUpdateDismissedCampaignMessageHistory(VovStandardMessage vovStandardMessage) {
		VovTracking.trackVovCampaignMessages("vov discarded", "Voice of Vodafone - Campaign Offer Dismissed",
				"campaign_dismiss", "campaign_dismiss", vovStandardMessage.getCampaignId(),
				vovStandardMessage.getCampaignVersion(), vovStandardMessage.getCampaignInfo());

		VfgVisitorCampaignsManager.getInstance().markCampaignDismissed(vovStandardMessage.getMessageTargetEntity(), vovStandardMessage.getMessageTargetId(), vovStandardMessage.getCampaignId());
	}

	/**
	 * POSITION_NONE makes the pager treat every page as gone on a data-set change, so all pages
	 * are destroyed and rebuilt and a removed message's slot is refilled.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view itself (see isViewFromObject), so it can be removed
		// directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if (vovItems == null) {
			return 0;
		}
		// E.g. 5 messages with a cap of 3 give 3 pages; 2 messages give 2.
		return vovItems.size() > maxDisplayedMessagesCount ? maxDisplayedMessagesCount : vovItems.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		int posTemp = position;
		// when there are more messages than pages, the last page shows the last message
		if (vovItems.size() > maxDisplayedMessagesCount && position == maxDisplayedMessagesCount - 1) {
			// E.g. 5 messages and a cap of 3: positions 0 and 1 show items 0 and 1, and position 2
			// shows item 4, skipping items 2 and 3.
			posTemp = vovItems.size() - 1;
		}
		// Only WELCOME_MESSAGE gets the greeting card. Every other type goes to the standard card
		// and must be a VovStandardMessage, or the cast throws.
		switch (vovItems.get(posTemp).getType()) {
			case WELCOME_MESSAGE:
				view = getWelcomeMessageView((VovWelcomeMessage) vovItems.get(posTemp), container);
				break;
			case EVENT_DRIVEN:
				view = getStandardMessageView((VovStandardMessage) vovItems.get(posTemp), container);
				break;
			default:
				view = getStandardMessageView((VovStandardMessage) vovItems.get(posTemp), container);
		}
		// The tag is the page position, not the item index, because VovViewPager looks pages up by
		// its current item number as a string.
		view.setTag("" + position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	/**
	 * Removes the first equal element from the list given to the constructor, which is held
	 * directly, so the caller's list shrinks too. Returns the former index, or -1 when the message
	 * is absent or there is no list. Pages refresh only after a data-set change notification.
	 */
	public int removeMessage(VovMessage vovMessage) {
		if (vovItems != null) {
			int index = vovItems.indexOf(vovMessage);
			if (index >= 0) {
				vovItems.remove(index);
			}
			return index;
		}
		return -1;
	}
}

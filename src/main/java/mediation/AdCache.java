/*
 * Loads ads for a slot and either shows them in the host's container or keeps them in a per-slot
 * in-memory queue. loadAd first serves a fresh cached ad. Otherwise it collects the slot's
 * "tencent" placements from its flow, and loadNext tries them one at a time, moving on after each
 * failure reported through the adapter callback. Every fill goes to deliver, which keeps it when
 * the request has no container, hands an interstitial to the listener, or renders the ad through
 * show. The cache map is guarded by the instance lock, while loading itself runs outside that
 * lock.
 */
package mediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ad.mediation.AdAdapter;
import ad.mediation.AdConfigManager;
import ad.mediation.AdContent;
import ad.mediation.AdLoadFailure;
import ad.mediation.AdLog;
import ad.mediation.AdPlacement;
import ad.mediation.AdSession;
import ad.mediation.AdSlotConfig;
import ad.mediation.TencentAdapter;
import inner.android.mobi.innersdk.R;

/**
 * Loads each slot's ads through the placements of its flow, shows them in the request's container
 * or keeps them per slot until they expire.
 */
public class AdCache {
    private static final AdCache instance = new AdCache();
    /**
     * Maps a slot id to its ads in load order. take serves from the head and keep appends at the
     * tail, so the oldest fresh ad goes out first.
     */
    private final Map<String, LinkedList<AdInfo>> cache = new HashMap<>();

    public static AdCache getInstance() {
        return instance;
    }

    /**
     * Drops every expired ad of the slot before answering, so true means at least one unexpired ad
     * remains. An unknown slot gives false.
     */
    public synchronized boolean hasCache(String slotId) {
        LinkedList<AdInfo> ads = cache.get(slotId);
        if (ads != null) {
            // The iterator's own remove is needed, because removing from the list inside a
            // for-each loop would throw ConcurrentModificationException.
            for (Iterator<AdInfo> it = ads.iterator(); it.hasNext(); ) {
                if (it.next().isExpired()) {
                    it.remove();
                }
            }
        }
        return ads != null && !ads.isEmpty();
    }

    private synchronized AdInfo take(String slotId) {
        // hasCache prunes first, so removeFirst never meets an empty list here. Both methods lock
        // the same instance, so no other thread can empty the list in between.
        return hasCache(slotId) ? cache.get(slotId).removeFirst() : null;
    }

    private synchronized void keep(String slotId, AdInfo info) {
        LinkedList<AdInfo> ads = cache.get(slotId);
        // The list is created with the first ad kept for a slot and is never removed, so an
        // emptied slot keeps an empty list.
        if (ads == null) {
            ads = new LinkedList<>();
            cache.put(slotId, ads);
        }
        ads.add(info);
    }

    /**
     * Serves the slot's cached ad when there is one, else tries the slot's "tencent" placements in
     * flow order until one fills. listener may be null.
     */
    public void loadAd(Context context, AdRequest request, AdLoadListener listener) {
        // A cached ad is served without reading the config, so it still reaches the host even if
        // the slot has since left the config.
        AdInfo cached = take(request.slotId);
        if (cached != null) {
            AdLog.d(AdLog.TAG, "serve cached ad  slot id:" + request.slotId);
            deliver(request, cached, listener);
            return;
        }
        AdSlotConfig slot = AdConfigManager.getInstance(context).getSlotConfig(request.slotId);
        List<AdPlacement> placements = new ArrayList<>();
        // An unknown slot, or one without a flow, leaves the list empty, and loadNext then reports
        // "unknown slot" or "no fill".
        if (slot != null && slot.flow != null) {
            // Groups are flattened in order. A flow whose first group holds tencent placements A
            // and B and whose second holds C is tried A, B, C, and placements of any other
            // platform are skipped.
            for (List<AdPlacement> group : slot.flow) {
                for (AdPlacement placement : group) {
                    if ("tencent".equals(placement.platform)) {
                        placements.add(placement);
                    }
                }
            }
        }
        // The one iterator is passed along every retry, so each placement is tried at most once
        // per loadAd call.
        loadNext(context, request, listener, slot, placements.iterator());
    }

    private void loadNext(final Context context, final AdRequest request, final AdLoadListener listener,
                          final AdSlotConfig slot, final Iterator<AdPlacement> placements) {
        // Reached when the list was empty from the start or every placement failed. A null slot
        // means the config has no such id; otherwise the reason is "no fill".
        if (!placements.hasNext()) {
            if (listener != null) {
                listener.onLoadFailed(new AdError2(request.slotId, slot == null ? "unknown slot" : "no fill"));
            }
            return;
        }
        // Read on each attempt and fixed into every AdInfo built from it, so a later config change
        // does not alter the lifetime of an ad already loaded.
        final long cacheTime = AdConfigManager.getInstance(context).getCacheTime();
        // A new adapter is made for each placement, and the host listener is handed to it as well
        // as being used in the callbacks below.
        AdAdapter adapter = new TencentAdapter(context, slot);
        adapter.setListener(listener);
        adapter.adapterListener = new AdAdapter.AdapterListener() {
            @Override
            public void onInterstitialLoaded(AdSession session) {
                // An interstitial carries no adapter, so its expiry rests on cacheTime alone.
                deliver(request, new AdInfo(null, new InterstitialAd(session), cacheTime), listener);
            }

            @Override
            public void onBannerLoaded(AdAdapter adapter) {
                deliver(request, new AdInfo(adapter, null, cacheTime), listener);
            }

            @Override
            public void onNativeLoaded(AdAdapter adapter) {
                deliver(request, new AdInfo(adapter, null, cacheTime), listener);
            }

            @Override
            public void onLoadFailed(AdLoadFailure failure) {
                AdLog.d(AdLog.TAG, "placement failed  slot id:" + failure.slotId + " " + failure.message);
                // A failed placement moves on to the next one. The results arrive through adapter
                // callbacks, so the retries are chained callbacks rather than a loop.
                loadNext(context, request, listener, slot, placements);
            }
        };
        // slot is not null here, because a null slot yields no placements and returns above. The
        // callbacks are set before loading starts, so even a callback fired at once is caught.
        adapter.loadAd(slot.showPriority, placements.next());
    }

    private void deliver(AdRequest request, AdInfo info, AdLoadListener listener) {
        // Without a container the ad is kept and onLoad still fires. With a container, an
        // interstitial goes only to onLoadInterstitialAd, and a banner or native ad is shown first
        // and then reported through onLoad.
        if (request.container == null) {
            keep(request.slotId, info);
        } else if (info.interstitial != null) {
            if (listener != null) {
                listener.onLoadInterstitialAd(info.interstitial);
            }
            return;
        } else {
            show(request, info);
        }
        if (listener != null) {
            listener.onLoad(info);
        }
    }

    private void show(final AdRequest request, final AdInfo info) {
        final ViewGroup container = request.container;
        // Null content marks a banner whose ready-made view comes from the adapter; otherwise the
        // native content is drawn into the request's layout.
        final AdContent content = info.getAdData();
        View adView;
        if (content == null) {
            adView = info.adapter.getAdView();
            // The banner view may still sit in an earlier container, and Android's addView throws
            // IllegalStateException for a view that already has a parent.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } else {
            // The layout must hold ad_title, ad_desc, ad_image, ad_close and ad_privacy, or the
            // casts and calls below throw NullPointerException.
            adView = LayoutInflater.from(container.getContext()).inflate(request.layoutRes, container, false);
            ((TextView) adView.findViewById(R.id.ad_title)).setText(content.getTitle());
            ((TextView) adView.findViewById(R.id.ad_desc)).setText(content.getDescription());
            ImageLoader.getInstance().displayImage(content.getImageUrl(), (ImageView) adView.findViewById(R.id.ad_image));
            // The close button clears the whole container, not just this ad, and then tells the
            // cancel listener.
            View close = adView.findViewById(R.id.ad_close);
            close.setVisibility(request.showCloseButton ? View.VISIBLE : View.GONE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.removeAllViews();
                    if (info.cancelListener != null) {
                        info.cancelListener.cancelAd();
                    }
                }
            });
            adView.findViewById(R.id.ad_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.privacyListener != null) {
                        info.privacyListener.onClick(v);
                    }
                }
            });
            // A click is reported to the content first, then to the event listener, and only with
            // autoDismiss set does it clear the container.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.onClicked(v);
                    if (info.eventListener != null) {
                        info.eventListener.onAdClicked();
                    }
                    if (request.autoDismiss) {
                        container.removeAllViews();
                    }
                }
            });
        }
        // Width and height are in dp: 320 by 50 at density 2 becomes 640 by 100 pixels. If either
        // side is zero or below, the view keeps the layout params it already has.
        if (request.width > 0 && request.height > 0) {
            float density = container.getResources().getDisplayMetrics().density;
            adView.setLayoutParams(new ViewGroup.LayoutParams((int) (request.width * density), (int) (request.height * density)));
        }
        // Any earlier ad in the container is replaced.
        container.removeAllViews();
        container.addView(adView);
        // The show is reported only once the view is attached: through the adapter for a banner
        // and through the content for a native ad.
        if (content == null) {
            info.adapter.reportShow();
        } else {
            content.onExposured(adView);
        }
    }
}

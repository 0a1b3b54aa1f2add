/*
 * Holds typed references to the views of the dialog_subscription layout, whose root must be a
 * LinearLayout. The inflate overloads build the view tree and pass it to bind, and bind can also
 * be called on a view inflated elsewhere. bind resolves twenty-four child views by ID in a fixed
 * order and throws on the first one that is absent. Otherwise it hands them all to the private
 * constructor, so a returned binding never holds a null field.
 */
package com.bellatia.sdcardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.view.scrolltext.AutoScrollTextView;

/**
 * Final with a private constructor, so callers get instances only through bind, either directly or
 * via inflate.
 */
public final class DialogSubscriptionBinding implements ViewBinding {
  /**
   * The exact view given to bind, cast to LinearLayout there, and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBuyNow;

  /**
   * Typed as plain View here, so only View methods are available on it. The field of the same name
   * in DialogSearchBinding is a RelativeLayout.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivNoAds;

  @NonNull
  public final RelativeLayout layoutMonthly;

  @NonNull
  public final LinearLayout layoutMonthlyPurchased;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutPurchased;

  @NonNull
  public final RelativeLayout layoutSubscriptionInfo;

  @NonNull
  public final RelativeLayout layoutYearly;

  @NonNull
  public final LinearLayout layoutYearlyPurchased;

  @NonNull
  public final TextView tv1MonthPrice;

  @NonNull
  public final TextView tv1YearPriceNow;

  @NonNull
  public final TextView tv1YearPriceOriginal;

  @NonNull
  public final TextView tv1YearSave;

  /**
   * The only field whose type is a project class, AutoScrollTextView. The view under
   * tv_auto_scroll must be of that class, because a plain TextView fails the cast in bind.
   */
  @NonNull
  public final AutoScrollTextView tvAutoScroll;

  @NonNull
  public final TextView tvBilledMonthly;

  @NonNull
  public final TextView tvBilledYearly;

  @NonNull
  public final TextView tvMonthly;

  @NonNull
  public final TextView tvMonthlyPurchased;

  @NonNull
  public final TextView tvMonthlyPurchasedDate;

  @NonNull
  public final TextView tvSubscriptionsTerms;

  @NonNull
  public final TextView tvYearly;

  @NonNull
  public final TextView tvYearlyPurchased;

  @NonNull
  public final TextView tvYearlyPurchasedDate;

  /**
   * Stores each view without checks, relying on bind to pass only non-null views. The order of
   * arguments at bind's call site must match this parameter list, because a swap between
   * same-typed parameters would still compile.
   */
  private DialogSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull Button btBuyNow,
      @NonNull View header, @NonNull ImageView ivNoAds, @NonNull RelativeLayout layoutMonthly,
      @NonNull LinearLayout layoutMonthlyPurchased, @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout layoutPurchased,
      @NonNull RelativeLayout layoutSubscriptionInfo, @NonNull RelativeLayout layoutYearly,
      @NonNull LinearLayout layoutYearlyPurchased, @NonNull TextView tv1MonthPrice,
      @NonNull TextView tv1YearPriceNow, @NonNull TextView tv1YearPriceOriginal,
      @NonNull TextView tv1YearSave, @NonNull AutoScrollTextView tvAutoScroll,
      @NonNull TextView tvBilledMonthly, @NonNull TextView tvBilledYearly,
      @NonNull TextView tvMonthly, @NonNull TextView tvMonthlyPurchased,
      @NonNull TextView tvMonthlyPurchasedDate, @NonNull TextView tvSubscriptionsTerms,
      @NonNull TextView tvYearly, @NonNull TextView tvYearlyPurchased,
      @NonNull TextView tvYearlyPurchasedDate) {
    this.rootView = rootView;
    this.btBuyNow = btBuyNow;
    this.header = header;
    this.ivNoAds = ivNoAds;
    this.layoutMonthly = layoutMonthly;
    this.layoutMonthlyPurchased = layoutMonthlyPurchased;
    this.layoutParent = layoutParent;
    this.layoutPurchased = layoutPurchased;
    this.layoutSubscriptionInfo = layoutSubscriptionInfo;
    this.layoutYearly = layoutYearly;
    this.layoutYearlyPurchased = layoutYearlyPurchased;
    this.tv1MonthPrice = tv1MonthPrice;
    this.tv1YearPriceNow = tv1YearPriceNow;
    this.tv1YearPriceOriginal = tv1YearPriceOriginal;
    this.tv1YearSave = tv1YearSave;
    this.tvAutoScroll = tvAutoScroll;
    this.tvBilledMonthly = tvBilledMonthly;
    this.tvBilledYearly = tvBilledYearly;
    this.tvMonthly = tvMonthly;
    this.tvMonthlyPurchased = tvMonthlyPurchased;
    this.tvMonthlyPurchasedDate = tvMonthlyPurchasedDate;
    this.tvSubscriptionsTerms = tvSubscriptionsTerms;
    this.tvYearly = tvYearly;
    this.tvYearlyPurchased = tvYearlyPurchased;
    this.tvYearlyPurchasedDate = tvYearlyPurchasedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not converted to LayoutParams until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not parent, is returned and bound. parent still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from dialog_subscription. findViewById searches rootView and its
   * descendants, and the first null result leaves the labelled block for the throw at its end,
   * skipping the return.
   */
  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    missingId: {
      missingId = "btBuyNow";
      // btBuyNow is checked first. If the layout lacked both bt_buy_now and header, the message
      // would name only btBuyNow.
      Button btBuyNow = rootView.findViewById(R.id.bt_buy_now);
      if (btBuyNow == null) {
        break missingId;
      }

      missingId = "header";
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivNoAds";
      ImageView ivNoAds = rootView.findViewById(R.id.iv_no_ads);
      if (ivNoAds == null) {
        break missingId;
      }

      missingId = "layoutMonthly";
      RelativeLayout layoutMonthly = rootView.findViewById(R.id.layout_monthly);
      if (layoutMonthly == null) {
        break missingId;
      }

      missingId = "layoutMonthlyPurchased";
      LinearLayout layoutMonthlyPurchased = rootView.findViewById(R.id.layout_monthly_purchased);
      if (layoutMonthlyPurchased == null) {
        break missingId;
      }

      missingId = "layoutParent";
      LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      missingId = "layoutPurchased";
      LinearLayout layoutPurchased = rootView.findViewById(R.id.layout_purchased);
      if (layoutPurchased == null) {
        break missingId;
      }

      missingId = "layoutSubscriptionInfo";
      RelativeLayout layoutSubscriptionInfo = rootView.findViewById(R.id.layout_subscription_info);
      if (layoutSubscriptionInfo == null) {
        break missingId;
      }

      missingId = "layoutYearly";
      RelativeLayout layoutYearly = rootView.findViewById(R.id.layout_yearly);
      if (layoutYearly == null) {
        break missingId;
      }

      missingId = "layoutYearlyPurchased";
      LinearLayout layoutYearlyPurchased = rootView.findViewById(R.id.layout_yearly_purchased);
      if (layoutYearlyPurchased == null) {
        break missingId;
      }

      missingId = "tv1MonthPrice";
      TextView tv1MonthPrice = rootView.findViewById(R.id.tv_1_month_price);
      if (tv1MonthPrice == null) {
        break missingId;
      }

      missingId = "tv1YearPriceNow";
      TextView tv1YearPriceNow = rootView.findViewById(R.id.tv_1_year_price_now);
      if (tv1YearPriceNow == null) {
        break missingId;
      }

      missingId = "tv1YearPriceOriginal";
      TextView tv1YearPriceOriginal = rootView.findViewById(R.id.tv_1_year_price_original);
      if (tv1YearPriceOriginal == null) {
        break missingId;
      }

      missingId = "tv1YearSave";
      TextView tv1YearSave = rootView.findViewById(R.id.tv_1_year_save);
      if (tv1YearSave == null) {
        break missingId;
      }

      missingId = "tvAutoScroll";
      // If tv_auto_scroll exists but is another class, the generic findViewById cast throws
      // ClassCastException here instead of reaching the missing-view throw.
      AutoScrollTextView tvAutoScroll = rootView.findViewById(R.id.tv_auto_scroll);
      if (tvAutoScroll == null) {
        break missingId;
      }

      missingId = "tvBilledMonthly";
      TextView tvBilledMonthly = rootView.findViewById(R.id.tv_billed_monthly);
      if (tvBilledMonthly == null) {
        break missingId;
      }

      missingId = "tvBilledYearly";
      TextView tvBilledYearly = rootView.findViewById(R.id.tv_billed_yearly);
      if (tvBilledYearly == null) {
        break missingId;
      }

      missingId = "tvMonthly";
      TextView tvMonthly = rootView.findViewById(R.id.tv_monthly);
      if (tvMonthly == null) {
        break missingId;
      }

      missingId = "tvMonthlyPurchased";
      TextView tvMonthlyPurchased = rootView.findViewById(R.id.tv_monthly_purchased);
      if (tvMonthlyPurchased == null) {
        break missingId;
      }

      missingId = "tvMonthlyPurchasedDate";
      TextView tvMonthlyPurchasedDate = rootView.findViewById(R.id.tv_monthly_purchased_date);
      if (tvMonthlyPurchasedDate == null) {
        break missingId;
      }

      missingId = "tvSubscriptionsTerms";
      TextView tvSubscriptionsTerms = rootView.findViewById(R.id.tv_subscriptions_terms);
      if (tvSubscriptionsTerms == null) {
        break missingId;
      }

      missingId = "tvYearly";
      TextView tvYearly = rootView.findViewById(R.id.tv_yearly);
      if (tvYearly == null) {
        break missingId;
      }

      missingId = "tvYearlyPurchased";
      TextView tvYearlyPurchased = rootView.findViewById(R.id.tv_yearly_purchased);
      if (tvYearlyPurchased == null) {
        break missingId;
      }

      missingId = "tvYearlyPurchasedDate";
      TextView tvYearlyPurchasedDate = rootView.findViewById(R.id.tv_yearly_purchased_date);
      if (tvYearlyPurchasedDate == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed. The root is cast last, so a wrong root
      // type shows up only once every child has been found.
      return new DialogSubscriptionBinding((LinearLayout) rootView, btBuyNow, header, ivNoAds,
          layoutMonthly, layoutMonthlyPurchased, layoutParent, layoutPurchased,
          layoutSubscriptionInfo, layoutYearly, layoutYearlyPurchased, tv1MonthPrice,
          tv1YearPriceNow, tv1YearPriceOriginal, tv1YearSave, tvAutoScroll, tvBilledMonthly,
          tvBilledYearly, tvMonthly, tvMonthlyPurchased, tvMonthlyPurchasedDate,
          tvSubscriptionsTerms, tvYearly, tvYearlyPurchased, tvYearlyPurchasedDate);
    }
    // Reports the field name rather than the resource name: a missing R.id.tv_1_year_save gives
    // "Missing required view with ID: tv1YearSave".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

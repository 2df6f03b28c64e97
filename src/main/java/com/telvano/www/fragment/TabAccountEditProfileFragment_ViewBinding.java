/*
 * Binds the edit-profile fragment's form fields to views found under a given root view, and sends
 * click and focus events from seven of those views back to fragment methods. The constructor fills
 * fourteen fragment fields and attaches the listeners. It keeps its own reference to each view
 * that got a listener. unbind() later nulls the fragment fields, detaches every listener it
 * attached, and drops those references. The constructor must run on the UI thread, and unbind()
 * may be called only once per binding.
 */
package com.telvano.www.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvano.www.R;

public class TabAccountEditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind() sets this to null, and a null value is how a second
   * unbind() call is detected.
   */
  private TabAccountEditProfileFragment target;

  /**
   * Each field like this one keeps a view that received listeners, so unbind() can detach them
   * after the fragment's own field for that view is already null.
   */
  private View view2131296425;

  private View view2131296446;

  private View view2131296435;

  private View view2131296453;

  private View view2131296422;

  private View view2131296434;

  private View view2131296844;

  /**
   * Each required lookup throws if the id is not found under source or the view has the wrong
   * type; the quoted description names the field and methods in that error message.
   */
  @UiThread
  public TabAccountEditProfileFragment_ViewBinding(final TabAccountEditProfileFragment target,
      View source) {
    this.target = target;

    // One local reused for every view that needs both a field and listeners, so the same instance
    // can be cast into the field and also kept for unbind().
    View view;
    target.etFName = Utils.findRequiredViewAsType(source, R.id.etFName, "field 'etFName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etCivilId = Utils.findRequiredViewAsType(source, R.id.etCivilId, "field 'etCivilId'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etDateOfBirth, "field 'etDateOfBirth', method 'onClickDOB', and method 'inputFocusChanged'");
    target.etDateOfBirth = Utils.castView(view, R.id.etDateOfBirth, "field 'etDateOfBirth'", EditText.class);
    view2131296425 = view;
    // The debouncing listener filters out rapid repeated clicks, so a quick double tap triggers
    // onClickDOB once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDOB();
      }
    });
    // Passes both focus gain (true) and focus loss (false) to the fragment, which decides what to
    // do with each.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.inputFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etNationality, "field 'etNationality', method 'onClickCountry', and method 'countryFocusChanged'");
    target.etNationality = Utils.castView(view, R.id.etNationality, "field 'etNationality'", EditText.class);
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCountry();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.countryFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etGovernorate, "field 'etGovernorate', method 'onClickGov', and method 'GovFocusChanged'");
    target.etGovernorate = Utils.castView(view, R.id.etGovernorate, "field 'etGovernorate'", EditText.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGov();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.GovFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etPlace, "field 'etPlace', method 'onClickArea', and method 'areaFocusArea'");
    target.etPlace = Utils.castView(view, R.id.etPlace, "field 'etPlace'", EditText.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArea();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.areaFocusArea(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etCountryOfResidence, "field 'etCountryOfResidence', method 'onClickCountryOfResidence', and method 'onCountryOfResidenceFocus'");
    target.etCountryOfResidence = Utils.castView(view, R.id.etCountryOfResidence, "field 'etCountryOfResidence'", EditText.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCountryOfResidence();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCountryOfResidenceFocus(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etGender, "field 'etGender', method 'onClickGender', and method 'genderFocusChanged'");
    target.etGender = Utils.castView(view, R.id.etGender, "field 'etGender'", EditText.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGender();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.genderFocusChanged(hasFocus);
      }
    });
    // Plain input fields with no listeners, so no view reference is kept for them.
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.etHeight, "field 'etHeight'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
    // Unlike the six edit texts above, this view gets only a click listener, with no focus
    // listener.
    view = Utils.findRequiredView(source, R.id.tvChangePassword, "field 'tvChangePassword' and method 'onChangePassword'");
    target.tvChangePassword = Utils.castView(view, R.id.tvChangePassword, "field 'tvChangePassword'", TextView.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassword();
      }
    });
  }

  /**
   * Clears the binding in a fixed order: it reads target, rejects a second call, and nulls
   * this.target before touching any view.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabAccountEditProfileFragment target = this.target;
    // A second unbind() finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment stop holding views from a layout that is being torn down.
    target.etFName = null;
    target.etLastName = null;
    target.etCivilId = null;
    target.etEmail = null;
    target.etMobileNumber = null;
    target.etDateOfBirth = null;
    target.etNationality = null;
    target.etGovernorate = null;
    target.etPlace = null;
    target.etCountryOfResidence = null;
    target.etGender = null;
    target.etHeight = null;
    target.etAge = null;
    target.tvChangePassword = null;

    // Removing the listeners breaks the link from each view back to the anonymous classes, which
    // capture target.
    view2131296425.setOnClickListener(null);
    view2131296425.setOnFocusChangeListener(null);
    view2131296425 = null;
    view2131296446.setOnClickListener(null);
    view2131296446.setOnFocusChangeListener(null);
    view2131296446 = null;
    view2131296435.setOnClickListener(null);
    view2131296435.setOnFocusChangeListener(null);
    view2131296435 = null;
    view2131296453.setOnClickListener(null);
    view2131296453.setOnFocusChangeListener(null);
    view2131296453 = null;
    view2131296422.setOnClickListener(null);
    view2131296422.setOnFocusChangeListener(null);
    view2131296422 = null;
    view2131296434.setOnClickListener(null);
    view2131296434.setOnFocusChangeListener(null);
    view2131296434 = null;
    // Only the click listener is cleared here, matching the constructor, which set no focus
    // listener on this view.
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
  }
}

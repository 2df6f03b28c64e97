/*
 * Binds the sign-up screen's views to fields of a SignUpActivity and routes their clicks and focus
 * changes to the activity's handler methods. The constructor looks up each view under the given
 * root, stores it on the activity and attaches listeners. The views that carry listeners are also
 * kept in this object's own fields. unbind reverses this: it nulls every activity field, then
 * detaches the listeners through those kept views, and may be called only once per binding.
 */
package com.telvano.www;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SignUpActivity target;

  /**
   * Each viewX field holds a view that got a listener, so unbind can still reach it after the
   * matching activity field has been cleared.
   */
  private View viewBtnSignIn;

  private View viewBtnSignUp;

  private View viewEtCountryOfResidence;

  private View viewEtDOB;

  private View viewEtGender;

  private View viewEtGovernorate;

  private View viewEtNationality;

  private View viewEtPlace;

  private View viewTvTerms;

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onClickSignIn'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    viewBtnSignIn = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click's
    // reset has run on the main thread, so a rapid double tap on sign up calls onClickSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    viewBtnSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUp();
      }
    });
    // Views without handlers are fetched and type-checked in one call and not kept here, since
    // unbind has no listener to remove from them.
    target.cbConfirm = Utils.findRequiredViewAsType(source, R.id.cbConfirm, "field 'cbConfirm'", CheckBox.class);
    target.etCivilId = Utils.findRequiredViewAsType(source, R.id.etCivilId, "field 'etCivilId'", EditText.class);
    // This and the other edit fields that have handlers get two listeners each: a debounced click
    // handler and a focus listener.
    view = Utils.findRequiredView(source, R.id.etCountryOfResidence, "field 'etCountryOfResidence', method 'onClickCountryOfResidence', and method 'onCountryOfResidenceFocus'");
    target.etCountryOfResidence = Utils.castView(view, R.id.etCountryOfResidence, "field 'etCountryOfResidence'", EditText.class);
    viewEtCountryOfResidence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCountryOfResidence();
      }
    });
    // Focus listeners are not debounced; the handler runs on every focus gain and every focus loss
    // and receives true or false accordingly.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCountryOfResidenceFocus(hasFocus);
      }
    });
    // Handler names such as inputFocusChanged, GovFocusChanged and areaFocusArea are called
    // directly, so renaming one in the activity breaks compilation of this class.
    view = Utils.findRequiredView(source, R.id.etDOB, "field 'etDOB', method 'onClickDOB', and method 'inputFocusChanged'");
    target.etDOB = Utils.castView(view, R.id.etDOB, "field 'etDOB'", EditText.class);
    viewEtDOB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDOB();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.inputFocusChanged(hasFocus);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etGender, "field 'etGender', method 'onClickGender', and method 'genderFocusChanged'");
    target.etGender = Utils.castView(view, R.id.etGender, "field 'etGender'", EditText.class);
    viewEtGender = view;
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
    view = Utils.findRequiredView(source, R.id.etGovernorate, "field 'etGovernorate', method 'onClickGov', and method 'GovFocusChanged'");
    target.etGovernorate = Utils.castView(view, R.id.etGovernorate, "field 'etGovernorate'", EditText.class);
    viewEtGovernorate = view;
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
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.etHeight, "field 'etHeight'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etNationality, "field 'etNationality', method 'onClickCountry', and method 'countryFocusChanged'");
    target.etNationality = Utils.castView(view, R.id.etNationality, "field 'etNationality'", EditText.class);
    viewEtNationality = view;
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
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etPlace, "field 'etPlace', method 'onClickArea', and method 'areaFocusArea'");
    target.etPlace = Utils.castView(view, R.id.etPlace, "field 'etPlace'", EditText.class);
    viewEtPlace = view;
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
    target.etcPassword = Utils.findRequiredViewAsType(source, R.id.etcPassword, "field 'etcPassword'", EditText.class);
    // tvTerms is bound as a TextView, not a Button, but it gets a debounced click listener in the
    // same way.
    view = Utils.findRequiredView(source, R.id.tvTerms, "field 'tvTerms' and method 'onClickTerms'");
    target.tvTerms = Utils.castView(view, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    viewTvTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTerms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the guard above trips on any later call.
    this.target = null;

    // Clearing these fields means the activity no longer holds the views once the binding ends.
    target.btnSignIn = null;
    target.btnSignUp = null;
    target.cbConfirm = null;
    target.etCivilId = null;
    target.etCountryOfResidence = null;
    target.etDOB = null;
    target.etEmail = null;
    target.etFirstName = null;
    target.etGender = null;
    target.etGovernorate = null;
    target.etHeight = null;
    target.etLastName = null;
    target.etMobileNumber = null;
    target.etNationality = null;
    target.etPassword = null;
    target.etPlace = null;
    target.etcPassword = null;
    target.tvTerms = null;

    // Detaching the listeners removes from the views the anonymous handlers, each of which
    // references the activity; focus listeners are cleared only on the six fields that had them.
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewBtnSignUp.setOnClickListener(null);
    viewBtnSignUp = null;
    viewEtCountryOfResidence.setOnClickListener(null);
    viewEtCountryOfResidence.setOnFocusChangeListener(null);
    viewEtCountryOfResidence = null;
    viewEtDOB.setOnClickListener(null);
    viewEtDOB.setOnFocusChangeListener(null);
    viewEtDOB = null;
    viewEtGender.setOnClickListener(null);
    viewEtGender.setOnFocusChangeListener(null);
    viewEtGender = null;
    viewEtGovernorate.setOnClickListener(null);
    viewEtGovernorate.setOnFocusChangeListener(null);
    viewEtGovernorate = null;
    viewEtNationality.setOnClickListener(null);
    viewEtNationality.setOnFocusChangeListener(null);
    viewEtNationality = null;
    viewEtPlace.setOnClickListener(null);
    viewEtPlace.setOnFocusChangeListener(null);
    viewEtPlace = null;
    viewTvTerms.setOnClickListener(null);
    viewTvTerms = null;
  }
}

package de.velvonia.gui;

/**
 * Texts of the program that concern its product name, editions and licence:
 * labels, dialog titles and the html messages of the licence notices.
 */
public final class Messages {

  private Messages() {}

  /* product */

  public static String getProductName() {
    return "Cach\u00e9 Monitor";
  }

  public static String getProductVersion() {
    return "2.82";
  }

  /** the product id that a licence file must name to be valid for this program */
  public static String licenseProductId() {
    return getProductName();
  }

  /* editions: the name a licence file gives its edition */

  public static String fullEditionName() {
    return "Developer";
  }

  public static String trialEditionName() {
    return "Professional";
  }

  /* editions: the name shown to the user */

  public static String demoLabel() {
    return "Home Edition";
  }

  public static String fullLabel() {
    return "Developer Edition";
  }

  public static String trialLabel() {
    return "Professional Edition";
  }

  /* licence status: server limit of the edition (format: edition, limit, edition, edition) */

  public static String licenseStatusTitle() {
    return "Too many servers";
  }

  public static String licenseStatusFormat() {
    return "<html><body>"
      + "<p>You are using the <b>%s</b> of " + getProductName() + ".</p>"
      + "<p>It works with at most <b>%d</b> server(s) at a time.</p>"
      + "<p>Please remove a server you no longer need, or upgrade from the %s "
      + "to an edition with more servers. Your settings of the %s are kept.</p>"
      + "</body></html>";
  }

  /* demo mode: servers on this computer only */

  public static String infoTitle() {
    return "Local server only";
  }

  public static String infoMessage() {
    return "<html><body>"
      + "<p>The <b>" + demoLabel() + "</b> works with one server on this computer (localhost) only.</p>"
      + "<p>The " + fullLabel() + " and the " + trialLabel()
      + " work with servers on other computers as well.</p>"
      + "</body></html>";
  }

  /* demo mode: feature of the licensed editions */

  public static String warningTitle() {
    return "Not available in the " + demoLabel();
  }

  public static String warningMessage() {
    return "<html><body>"
      + "<p>This feature is not available in the <b>" + demoLabel() + "</b>.</p>"
      + "<p>It is part of the " + fullLabel() + " and the " + trialLabel() + ".</p>"
      + "</body></html>";
  }

  public static String getTitle() {
    return demoLabel();
  }

  public static String getText() {
    return "<html><body>"
      + "<p>This feature is available in the " + fullLabel() + " and the " + trialLabel() + " only.</p>"
      + "</body></html>";
  }

  public static String getMessage() {
    return "<html><body>"
      + "<p>This feature needs a licence of the " + fullLabel() + " or the " + trialLabel() + ".</p>"
      + "</body></html>";
  }

  public static String getFeatureUnavailableHtml() {
    return "<html>This feature is not available in the " + demoLabel()
      + ". Upgrade to the " + fullLabel() + " or the " + trialLabel() + " to use it.</html>";
  }

  /* expired licence */

  public static String licenseNoticeTitle() {
    return "License expired";
  }

  public static String licenseNoticeMessage() {
    return "<html><body>"
      + "<p>Your licence of " + getProductName() + " has expired.</p>"
      + "<p>The program runs as <b>" + demoLabel() + "</b> until a valid licence is installed.</p>"
      + "</body></html>";
  }

  /* connection refused by the licence */

  public static String accessDenied() {
    return "Your licence does not allow a connection to this server (" + demoLabel()
      + ": one server on this computer only; other editions: limited number of servers).";
  }

}

// EOF

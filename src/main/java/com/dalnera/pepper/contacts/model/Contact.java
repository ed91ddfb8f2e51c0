/*
 * Mutable holder for one contact entry: an identifier, a value and that value's label, each null
 * until its setter is called.
 */
package com.dalnera.pepper.contacts.model;

public class Contact {

  private String identifier;
  private String label;
  private String value;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}

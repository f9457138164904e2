/*
 * Interface with an int mode getter and setter, both named uuWemmbuMode.
 */
package dev.sollaro.cursed.potion;

public interface WemmbuForm {
  int uuWemmbuMode();

  void uuWemmbuMode(int mode);
}

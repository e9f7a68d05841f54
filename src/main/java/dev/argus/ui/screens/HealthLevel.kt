/*
 * Private three-value health level, usable only within this file.
 */
package dev.argus.ui.screens

private enum class HealthLevel { OK, WARN, NEUTRAL }

/*
 * Declares RolePair as an empty class with no members.
 */
package dev.argus.ui.theme

class RolePair

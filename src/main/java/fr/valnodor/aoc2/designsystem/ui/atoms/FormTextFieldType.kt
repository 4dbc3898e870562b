/*
 * The kinds of form input a text field can be declared as.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

enum class FormTextFieldType { TEXT, EMAIL, PHONE_NUMBER, POSTAL_CODE }

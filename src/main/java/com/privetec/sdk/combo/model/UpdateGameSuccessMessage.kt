/*
 * Stateless marker class with no fields, so only its type is meaningful.
 */
package com.privetec.sdk.combo.model

public class UpdateGameSuccessMessage

package com.fenvatec.customrecruter.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The ID number rules the back-fill form rests on: 17 digits and a digit or X, a real past birth
 * date, and the MOD 11-2 check character.
 */
public class IDCardTest {

    @Test
    public void acceptsAValidNumberWithAnUpperOrLowerX() {
        assertTrue(IDCard.IDCardValidate("110105199003071239"));
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
    }

    @Test
    public void refusesWrongLengthOrCharacters() {
        assertFalse(IDCard.IDCardValidate(null));
        assertFalse(IDCard.IDCardValidate("11010519900307123"));
        assertFalse(IDCard.IDCardValidate("1101051990030712391"));
        assertFalse(IDCard.IDCardValidate("1101051990030712A9"));
    }

    @Test
    public void refusesABirthDateThatIsNotARealPastDay() {
        assertFalse(IDCard.IDCardValidate("110105199002301231"));
        assertFalse(IDCard.IDCardValidate("110105299001011230"));
    }

    @Test
    public void refusesAWrongCheckCharacter() {
        assertFalse(IDCard.IDCardValidate("110105199003071238"));
        assertFalse(IDCard.IDCardValidate("11010519900307123X"));
    }
}

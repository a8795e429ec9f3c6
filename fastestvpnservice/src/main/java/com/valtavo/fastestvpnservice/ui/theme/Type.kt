/*
 * Sets the app's text look for Material 3: a two-weight font family, a base Typography built on
 * it, and two functions that derive variant Typographies from whatever Typography they are handed.
 * The variants work by copy, so each call returns a new Typography in which only the named slots
 * change. Every other slot, such as the display and headline styles, comes through as passed in.
 * Slots the base leaves out, like titleLarge and headlineMedium, keep the Material defaults. The
 * extension properties customTypography and customTypography2 call these functions on their
 * receiver Typography.
 */
package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R

/** The app's typeface, regular and bold. */
val outfitFontFamily = FontFamily(
    Font(R.font.outfit_regular, FontWeight.Normal),
    Font(R.font.outfit_bold, FontWeight.Bold)
)

/** The base text styles of the theme, all in outfitFontFamily. */
val AppTypography = Typography(
    displayLarge = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 28.sp),
    displayMedium = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 24.sp),
    displaySmall = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp),
    headlineLarge = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 22.sp),
    headlineSmall = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    titleMedium = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp),
    titleSmall = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    bodyLarge = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    bodyMedium = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    bodySmall = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    labelLarge = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 16.sp),
    labelMedium = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    labelSmall = TextStyle(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp)
)

/**
 * The theme's styles for the sign-in and sign-up screens: larger body and title text. Those
 * screens draw on a dark background in both themes, so their titles and labels are white.
 */
fun getCustomTypography(typography: Typography): Typography {
    // TextStyle.copy replaces only the arguments given, so line height, letter spacing and the
    // like stay as in the input. Colour is forced to white only on the three title styles and
    // labelLarge; the body styles and labelMedium keep the input's colour. Traced from
    // AppTypography: titleMedium goes from 18 sp to 20 sp, bodyLarge from 16 sp to 18 sp,
    // bodyMedium from 14 sp to 18 sp, and bodySmall stays at 16 sp but turns bold.
    return typography.copy(
        titleLarge = typography.titleLarge.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, color = Color.White),
        titleMedium = typography.titleMedium.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp, color = Color.White),
        titleSmall = typography.titleSmall.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, color = Color.White),
        bodyLarge = typography.bodyLarge.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 18.sp),
        bodyMedium = typography.bodyMedium.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 18.sp),
        bodySmall = typography.bodySmall.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 16.sp),
        labelLarge = typography.labelLarge.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, color = Color.White),
        labelMedium = typography.labelMedium.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp)
    )
}

/**
 * The theme's smaller styles, for the tab bar labels, password fields and the subscription text.
 */
fun getCustomTypography2(typography: Typography): Typography {
    // Only the three body slots are replaced; titles, labels and display styles pass through
    // unchanged, colours included. From AppTypography, bodyLarge shrinks from 16 sp to 12 sp,
    // bodyMedium grows from 14 sp to 16 sp, and bodySmall drops from 16 sp to 14 sp.
    return typography.copy(
        bodyLarge = typography.bodyLarge.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp),
        bodyMedium = typography.bodyMedium.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
        bodySmall = typography.bodySmall.copy(fontFamily = outfitFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp)
    )
}

package com.teltavex.libalchemy;

/**
 * An RGBA colour with each component stored from 0 to 1.
 */
public class Color
{
	private float m_red = 0.0f;
	private float m_green = 0.0f;
	private float m_blue = 0.0f;
	private float m_alpha = 0.0f;

	private Color(float red, float green, float blue, float alpha)
	{
		m_red = red;
		m_green = green;
		m_blue = blue;
		m_alpha = alpha;
	}

	/**
	 * Each component from 0 to 255.
	 */
	public static Color colorWithRGBABytes(int red, int green, int blue, int alpha)
	{
		return new Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
	}

	/**
	 * Each component from 0 to 1.
	 */
	public static Color colorWithRGBAPercent(float red, float green, float blue, float alpha)
	{
		return new Color(red, green, blue, alpha);
	}

	public static Color whiteColor()
	{
		return new Color(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public static Color clearColor()
	{
		return new Color(0.0f, 0.0f, 0.0f, 0.0f);
	}

	public static Color lightGrayColor()
	{
		return new Color(2.0f / 3.0f, 2.0f / 3.0f, 2.0f / 3.0f, 1.0f);
	}

	/**
	 * The colour as an Android ARGB int.
	 */
	public int intColor()
	{
		return android.graphics.Color.argb(Math.round(m_alpha * 255), Math.round(m_red * 255), Math.round(m_green * 255), Math.round(m_blue * 255));
	}
}

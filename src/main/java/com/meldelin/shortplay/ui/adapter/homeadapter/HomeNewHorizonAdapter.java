/*
 * An empty class with no fields or methods of its own.
 */
package com.meldelin.shortplay.ui.adapter.homeadapter;

public class HomeNewHorizonAdapter  {
}

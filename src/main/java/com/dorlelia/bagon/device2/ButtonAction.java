package com.dorlelia.bagon.device2;

public enum ButtonAction
{
	PRESS( "press" ),

	RELEASE( "release" ),

	HOLD( "hold" ),

	DOUBLE_PRESS( "double_press" ),

	/**
	 * Unknown action.
	 */
	UNKNOWN( "unknown" )
	;

	//
	// Attributes
	//

	private String label;

	//
	// Constructor
	//

	ButtonAction( final String p_label )
	{
		// The label is the wire string that toString returns and fromString matches against.
		label = p_label;
	}

	//
	// Object methods
	//

	/**
	 * Convert this enum value to string.
	 */
	@Override
	public final String toString( )
	{
		return label;
	}

	//
	// Static utility
	//

	/**
	 * Convert specified string to enum value.
	 */
	public static ButtonAction fromString( final String p_action )
	{
		// Null, or any string that matches no label exactly (case-sensitive), gives UNKNOWN; the
		// first matching value in declaration order wins.
		ButtonAction result;
		result = UNKNOWN;

		if( p_action == null )
		{
			/* do nothing */

		}
		else
		{
			final ButtonAction[] actions = ButtonAction.values( );

			for( int i = 0; i < actions.length; i++ )
			{
				final ButtonAction action = actions[ i ];

				if( p_action.equals( action.toString( ) ) )
				{
					result = action;
					break;

				}
			}
		}

		return result;
	}
}

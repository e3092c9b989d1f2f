package pl.elnovel.ircdroid.ui.chat;

/**
 * Stałe wykorzystywane w oknie czatu
 */
public class ChatConst
{
	/**
	 * Holds constants only; it cannot be instantiated.
	 */
	private ChatConst()
	{
	}
	public static final String SAVED_CONNECTION = "savedConnectionInfo";
	/** Wybór pomiędzy rozmową prywatną a grupową */
	public static final int MENU_PRIVATE_CONV = 0;
	/** --Dialog id */
	public static final int DIALOG_JOIN_CHANNEL = 2;
	/** --Dialog id */
	public static final int DIALOG_TRANSLATE_SPEAK = 3;
	/** Lista nicków na kanale */
	public static final int DIALOG_USERS = 4;
	/** Lista dostępnych języków do tłumaczenia outputu */
	public static final int DIALOG_CHOOSE_TRANSLATE_LANGUAGE = 5;
	/** Lista dostępnych języków do odczytania wiadomości */
	public static final int DIALOG_CHOOSE_SPEAK_LANGUAGE = 6;
	/** Wyjście */
	public static final int DIALOG_EXIT = 7;
	/** Reconnecting */
	public static final int DIALOG_RECONNECT = 8;
	/** Dialog dołączenia do kanału */
	public static final int MENU_JOIN_CHANNEL_DIALOG = 1;
	/** Opcje */
	public static final int MENU_PREFEERENCES_ID = 14;
	/** Ponowne połączenie */
	public static final int MENU_RECONNECT = 9;
	/** Wyjście */
	public static final int MENU_EXIT = 10;
	/** Zamknięcie kanału/rozmowy prywatnej */
	public static final int MENU_CLOSE_CURRENT_CHANNEL = 11;
	/** Stan rozłączony */
	public static final int RESULT_DISCONNECT = 3;
	/** Stan połączony */
	public static final int RESULT_CONNECT = 2;
	/** Dialog list ostatnio odwiedzonych kanałów */
	public static final int DIALOG_RECENT_CHANNELS = 15;
	/** Menu items */
	static enum EMenuOptions
	{
		/**
		 * Item ids 112 to 120 stay clear of the MENU_* ids, which run from 0 to 19. 115 is unused.
		 */
		NONE(-1),
		SPEAK(112),
		TRANSLATE(113),
		TRANSLATE_AND_INSERT(114),
		COPY(116),
		KICK(117),
		BAN(118),
		PRIV(119),
		COPY_USER_NAME(120);

		private int id;

		/**
		 * A linear scan. Any unmatched id, -1 included, yields NONE rather than null, so callers
		 * can switch on the result directly.
		 */
		public static EMenuOptions lookup(int optionId)
		{
			for (EMenuOptions e : EMenuOptions.values())
			{
				if (e.getId() == optionId)
				{
					return e;
				}
			}

			return EMenuOptions.NONE;
		}

		EMenuOptions(int id)
		{
			this.id = id;
		}

		public int getId()
		{
			return id;
		}
	}

	static enum ECommand
	{
		JOIN_CHANNEL, GET_ALTERNATIVE_NICK_NAME
	}

	/**
	 * These ids continue the numbering above and must not repeat any DIALOG_* or MENU_* value in
	 * their own group.
	 */
	public static final int DIALOG_TRANSLATE_SPEAK_WITH_INSERT = 17;
	public static final int DIALOG_CHOOSE_TRANSLATE_LANGUAGE_AND_INSERT = 16;
	public static final int DIALOG_GET_ALTERNATIVE_NICK_NAME = 18;
	public static final int MENU_SAVE_TO_SD = 19;
}

package melvotor.games;

/**
 * Static UC SDK settings that stay zero and false until assigned.
 */
public class UCSdkConfig {
	public static int cpId          = 0;
    public static int gameId        = 0;
    public static int serverId      = 0;
    public static boolean debugMode = false;

}

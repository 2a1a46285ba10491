/*
 * Stand-in for the native PluginProtocol library that gamesdk.MainActivity loads: the plug-ins
 * are loaded in Java (com.game.framework.unity.GameActivity), so loading is all it is for.
 */
int JNI_OnLoad(void *vm, void *reserved)
{
    return 0x00010006; /* JNI_VERSION_1_6 */
}

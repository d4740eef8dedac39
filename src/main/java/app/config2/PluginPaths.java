/*
 * Locates plugin storage in the app's internal files directory under plugin/dex, plugin/jar and
 * plugin/lib, creating each folder when asked for it, and builds DexClassLoader instances that
 * load plugin code from those folders with the app's class loader as parent.
 */
package app.config2;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public final class PluginPaths {
    public static File getExternalDir(Context ctx){
        return ctx.getExternalFilesDir(null);
    }

    private static File getPluginBaseDir(Context ctx){
        return ctx.getFilesDir();
    }

    public static File getDexDir(Context ctx){
        File dir = new File(getPluginBaseDir(ctx),"plugin/dex/");
        // The existence check runs on every call, so a removed folder is made again.
        if(!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getJarDir(Context ctx){
        File dir = new File(getPluginBaseDir(ctx),"plugin/jar/");
        if(!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getLibDir(Context ctx){
        File dir = new File(getPluginBaseDir(ctx),"plugin/lib/");
        if(!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static DexClassLoader createDexClassLoader(Context context, String jarPath){
        String dexPath = getDexDir(context).getAbsolutePath();
        String libPath = getLibDir(context).getAbsolutePath();
        // jarPath is used as given, whereas createJarClassLoader resolves a bare name, so "p.jar"
        // becomes filesDir/plugin/jar/p.jar. The dex folder receives optimized output and the lib
        // folder is searched for native libraries.
        return new DexClassLoader(jarPath,dexPath,libPath,context.getClassLoader());
    }

    public static DexClassLoader createJarClassLoader(Context ctx, String jarName){
        String jarPath = new File(PluginPaths.getJarDir(ctx),jarName).getAbsolutePath();
        String dexPath = PluginPaths.getDexDir(ctx).getAbsolutePath();
        String libPath = PluginPaths.getLibDir(ctx).getAbsolutePath();

        return new DexClassLoader(jarPath,dexPath,libPath,ctx.getClassLoader());
    }

}

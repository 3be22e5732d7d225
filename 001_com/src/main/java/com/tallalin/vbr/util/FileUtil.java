package com.tallalin.vbr.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static file helpers. main runs one of them as a command.
 */
public class FileUtil
{
    // ----- File Stuff
    public static void copyIfNewer(File src, File dest) throws IOException
    {
        if(src.exists() && src.isFile())
        {
            boolean doIt = true;
            if(dest.exists() && dest.isFile())
            {
                // Equal timestamps do not copy. A missing src does nothing.
                doIt = src.lastModified() > dest.lastModified();
            }
            
            if(doIt)
            {
                copyFile(src, dest);
            }
        }        
    }
    
    public static boolean copyIfDifferent(File src, File dest) throws IOException
    {
        if(src.exists() && src.isFile())
        {
            if(isDifferent(src, dest))
            {
                copyFile(src, dest);
                // Returns true only when a copy was made.
                return true;
            }
        } 
        return false;
    }
    
    /**
     * Compares timestamps only, never contents. A missing file on either side counts as different.
     */
    public static boolean isDifferent(File src, File dest) throws IOException
    {
        // Check that both files exist
        if(!src.exists() || !src.isFile() || !dest.exists() || !dest.isFile())
        {
            return true;
        }
        
        if(src.lastModified() > dest.lastModified())
        {
            return true;
        }
        return false;
    }

    public static long fileSize(File f) throws IOException
    {
        // Reads the whole file to count its bytes, so the cost grows with file size.
        FileInputStream fis = new FileInputStream(f);
        byte[] b = new byte[4096];
        int read;
        long size = 0;
        while((read = fis.read(b, 0, 4096)) > 0)
        {
            size += read;
        }
        fis.close();
        return size;
    }

    public static void copyDir(String src, String dest) throws IOException
    {
        copyDir(new File(src), new File(dest));
    }
    
    public static void copyDir(File src, File dest) throws IOException
    {
        // mkdir creates one level only. copyFile creates any missing parents itself.
        dest.mkdir();
        
        File[] srcFiles = src.listFiles();
        File f;
        
        for(int i=0; i<srcFiles.length; i++)
        {
            f = srcFiles[i];
            if(f.isFile())
            {
                copyFile(f, new File(dest, f.getName()));
            } else {
                // Anything that is not a plain file is treated as a directory and recursed into.
                copyDir(f, new File(dest, f.getName()));
            }
        }
    }
    
    public static void copyFileToDir(String fromSrcPath, String toDestDirPath) throws IOException
    {
        File src = new File(fromSrcPath);
        File dest = new File(toDestDirPath);

        // If dest exists but is not a directory, nothing is copied and no error is raised.
        if(!dest.exists())
        {
           dest.mkdir();
        } else if(!dest.isDirectory())
        {
           // Destination exists but is not a directory
           return;
        }
        copyFile(src, new File(dest, src.getName()));
    }
    
    public static void copyFile(String src, String dest) throws IOException
    {
        copyFile(new File(src), new File(dest));
    }
    
    /**
     * Copies a file from src to dest.
     * This method will make sure that the directory hierarchy leading up to dest exists.
     */
    public static void copyFile(File src, File dest) throws IOException
    {
        // Strips the file name from the canonical path to get its parent. For example,
        // "/w/out/a/b.txt" gives "/w/out/a/".
        String destName = dest.getCanonicalPath();
        String justFileName = dest.getName();
        String justDirs = destName.substring(0, destName.length() - justFileName.length());
        
        // create the directory path for dest so that when we create a stream to write the file
        // it will have a home to live in.
        new File(justDirs).mkdirs();
        
        copyStream(new FileInputStream(src), new FileOutputStream(dest));
    }
    
    /**
     * Both streams are closed after a normal copy, so callers must not reuse them.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException
    {
        byte[] buf = null;
        buf = new byte[1024];
        int bytesRead = 0;
        while ((bytesRead = is.read(buf, 0, 1024)) > 0)
        {
            os.write(buf, 0, bytesRead);
        }
        is.close();
        os.close();
    }
    
    public static void deleteDir(String whereStr) throws IOException
    {
        deleteDir(new File(whereStr));
    }
    
    public static void deleteDir(File where) throws IOException
    {
        File[] files = where.listFiles();
        File f;
        // listFiles returns null for a plain file or a missing path, so this also deletes a single
        // file. Delete results are not checked.
        if(files != null)
        {
            for(int i = 0; i < files.length; i++)
            {
                f = files[i];
                if(f.isFile())
                {
                    f.delete();
                } else
                {
                    deleteDir(f);
                }
                f = null;
            }
        }
        where.delete();
        where = null;
    }
    
    public static void deleteFile(String where) throws IOException
    {
        File tmp = new File(where);
        if(tmp.exists())
        {
            tmp.delete();
        }
    }

    
    /**
     * Literal, left-to-right, non-overlapping replacement over the whole file held in memory.
     * Reading and writing both use the platform default charset. For example, "aaa" with old "aa"
     * and new "b" becomes "ba".
     */
    public static void replaceText(String path, String oldText, String newText) throws IOException
    {
        FileReader fileReader = new FileReader(path);
        StringBuffer text = new StringBuffer();
        
        BufferedReader br = new BufferedReader(new FileReader(path));
        char[] charBuf = new char[1024];
        int size;
        while((size=br.read(charBuf, 0, 1024)) > 0)
        {
            text.append(charBuf, 0, size);
        }
        br.close();
        
        // Peform the substitutions
        String content = text.toString();
        text = null;
        text = new StringBuffer(); 

        int lastLoc = 0;
        int loc = content.indexOf(oldText);
        
        // An empty oldText would match at every index forever, so it leaves the content unchanged.
        while(loc >= 0 && oldText.length() > 0)
        {
            text.append(content.substring(lastLoc, loc));
            text.append(newText);
            // The scan resumes after the match, so a newText containing oldText is never
            // rescanned.
            lastLoc = loc + oldText.length();
            loc = content.indexOf(oldText, lastLoc);
        }
        text.append(content.substring(lastLoc, content.length()));
        
        // Write text back out
        BufferedWriter bw = new BufferedWriter(new FileWriter(path));
        bw.write(text.toString());
        bw.close();
    }

    // ------ File System operations
    /**
     * Computes the relative path from a base to a target.   
     * Make sure the target and base path strings were derived as canonical (absolute) paths.
     * Both file paths, while being relative from each other, must share their root
     * @param base - the base path
     * @param target - a relative path related to the base. 
     * @return the relative path to the target.
     */
    public static String computeRelativePath(String base, String target)
    {
        // normalize file separators in each path
        base = base.replace('\\','/');
        target = target.replace('\\','/');
        
        // create list of name tokens for the base
        List baseLst = new ArrayList();
        // Empty tokens are dropped, so "a//b" and "a/b" tokenize the same way.
        StringTokenizer st = new StringTokenizer(base,"/");
        while(st.hasMoreTokens())
        {
            baseLst.add(st.nextToken());
        }
        
        // create list of name tokens for the target
        List targetLst = new ArrayList();
        st = new StringTokenizer(target,"/");
        while(st.hasMoreTokens())
        {
            targetLst.add(st.nextToken());
        }
        
        // remove the matching leading tokens that share a common root (it is okay if base (or target) is the root)
        while(baseLst.size() > 0 && targetLst.size() > 0 && baseLst.get(0).equals(targetLst.get(0)))
        {
            baseLst.remove(0);
            targetLst.remove(0);
        }
        
        // for each extra base token, add a reverse path (go up).
        StringBuffer sb = new StringBuffer();
        // For example, base "/a/b/c" and target "/a/d/e" share "a", which gives "../../d/e".
        // Identical paths give "". Matching is case-sensitive, and "." and ".." are not resolved.
        int baseSz = baseLst.size();
        for(int i = 0; i < baseSz; i++)
        {
            sb.append("../");
        }

        // build relative path to target 
        for(Iterator i = targetLst.iterator(); i.hasNext(); )
        {
            sb.append(i.next());
            if(i.hasNext())
                sb.append('/');
        }
        return sb.toString();
    }


    public static void main(String[] args)
    {
        // simple validation of arguments
        if(args.length < 2 || args.length > 4)
        {
            System.out.println("USAGE: FileUtil ACTION arg1 [arg2]");
            System.out.println("where ACTION is one of deleteDir, deleteFile, copyFile, copyDir, copyFileToDir, replaceText\n");
            return;
        }
        
        String action = args[0];
        try
        {
            // Action names ignore case. An unknown action does nothing.
            if(action.equalsIgnoreCase("deleteDir"))
            {
                deleteDir(args[1]);
            } else if(action.equalsIgnoreCase("deleteFile"))
            {
                deleteFile(args[1]);
            } else if(action.equalsIgnoreCase("copyFile"))
            {
                copyFile(args[1], args[2]);
            } else 
            if(action.equalsIgnoreCase("copyDir"))
            {
                copyDir(args[1], args[2]);
            } else if(action.equalsIgnoreCase("copyFileToDir"))
            {
                copyFileToDir(args[1], args[2]);
            } else if(action.equalsIgnoreCase("replaceText"))
            {
                replaceText(args[1], args[2], args[3]);
            } 
        } catch(IOException ioe)
        {
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
        }
    }
    
}

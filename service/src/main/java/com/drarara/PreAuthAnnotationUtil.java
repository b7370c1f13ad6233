/*
 * Walks a directory tree and rewrites matching Java source files in place. Each one gains imports
 * for PreAuth and AuthConstant, plus @PreAuth(AuthConstant.PERMISSION_ALL) on the line after its
 * first @RequestMapping line that does not mention openApi. main fixes the root folder, the
 * extension and the name keyword, then hands them to addAnnotation, which recurses into subfolders
 * and handles one file at a time. Each file is read whole into a buffer and edited as it is
 * copied. It is written back only if an annotation was added, and running the tool again adds the
 * lines a second time.
 */
package com.drarara;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 为Controller源码批量添加@PreAuth注解
 */
public class PreAuthAnnotationUtil {
    /**
     * Appended after every copied line, so a rewritten file ends up with the platform's line
     * endings rather than its original ones.
     */
    public static String enter = System.getProperty("line.separator");

    public static List<ApiInfo> apiInfos = new ArrayList<>();

    public static void main(String[] args){
	    // 要扫描的文件路径, 需要使用双反斜线隔开
        String dir = "D:\\project\\java\\blade\\biz-leave\\blade-service\\newcapec-leave\\src\\main\\java\\com\\newcapec\\halfway";
        // 指定文件类型
        String fileType = "java";
        // 文件名中需要包含的关键字
        String key = "Controller";

        File rootFile = new File(dir);
        // 遍历扫描处理所有的指定类型文件
        addAnnotation(rootFile, fileType, key);

        System.out.println("OK 增加注册并修改源码完成，执行一次即可。");
    }

    /**
     * 遍历扫描处理所有的指定类型文件
     * @param file
     * @param fileType
     * @param key
     */
    public static void addAnnotation(File file, String fileType, String key){
        // listFiles gives null when the path is not a directory or cannot be read, which quietly
        // ends this branch of the recursion.
        File[] files = file.listFiles();
        if(files == null){
            return;
        }
        for(File subFile : files){
            if(subFile.isDirectory()){
                addAnnotation(subFile, fileType, key);
            }else{
                String name = subFile.getName();
                // Only the text after the last dot counts as the extension, so "A.test.java"
                // counts as "java" and a name without a dot is skipped.
                int suffixIndex = name.lastIndexOf(".");
                if(suffixIndex >= 0){
                    String suffix = name.substring(suffixIndex + 1);
                    // The keyword test that follows needs the key after the first character, so a
                    // file named exactly "Controller.java" (key at index 0) is not touched.
                    if(suffix.equals(fileType)){
                        // 如果文件名带指定内容
                        if(name.indexOf(key) > 0){
                            // 如果文件名带TempController的不用处理
                            if(name.indexOf("TempController") < 0){
                                // 只处理Controller
                                StringBuilder sb = new StringBuilder();
                                String line;
                                // hasWrited turns true at the first qualifying @RequestMapping
                                // line and decides whether the file is written back at all.
                                boolean hasWrited = false;
                                int i = 0;
                                PrintWriter pw = null;
                                try(BufferedReader br = new BufferedReader(new FileReader(subFile))) {
                                    while ((line = br.readLine()) != null){
                                        sb.append(line);
                                        sb.append(enter);
                                        // 处理增加额外信息
                                        if(line.startsWith("package com.")){
                                            // The two imports go right after any line starting
                                            // with "package com.", framed by blank lines; a file
                                            // in another package gets the annotation without them.
                                            sb.append(enter);
                                            sb.append("import org.springblade.core.secure.annotation.PreAuth;");
                                            sb.append(enter);
                                            sb.append("import org.springblade.core.secure.constant.AuthConstant;");
                                            sb.append(enter);
                                            sb.append(enter);
                                        }
                                        // 判断不是openApi接口，只处理前端接口
                                        if(line.contains("@RequestMapping") && line.indexOf("openApi")<0){
                                            // Every qualifying line is counted, so i equals 1 only
                                            // on the first and later mappings are left alone.
                                            i++;
                                            hasWrited = true;
                                            // 只在第一个@RequestMapping后添加注解
                                            if(i < 2){
                                                sb.append("@PreAuth(AuthConstant.PERMISSION_ALL)");
                                                sb.append(enter);
                                            }
                                        }
                                    }
                                    if(hasWrited){
                                        // The file is opened for writing only after all of it sits
                                        // in sb, because FileWriter truncates the file as it opens
                                        // it.
                                        pw = new PrintWriter(new FileWriter(subFile));
                                        pw.print(sb);
                                        pw.flush();
                                    }
                                } catch (Exception e) {
                                    // A read or write error is printed and the loop goes on with
                                    // the next file.
                                    e.printStackTrace();
                                } finally {
                                    if(pw!=null){
                                        pw.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

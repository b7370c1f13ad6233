/*
 * Prints SQL insert statements to the console that register the endpoints of compiled controller
 * classes found under a source folder. generateSQL walks the tree, turns each matching file path
 * into a class name and loads the class by reflection. For classes annotated with @PreAuth, it
 * builds one ApiInfo per method from its @GetMapping, @PostMapping and @ApiOperation. The entries
 * collect in the static apiInfos list, which main reads only after the walk has finished,
 * formatting one statement per entry. The classes must be on this program's classpath, since the
 * source files only supply their names.
 */
package com.drarara;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 生成对于java代码生成的@PreAuth下的标注对应的接口URL数据
 */
public class PreAuthGenerateSQLUtil {
    public static String enter = System.getProperty("line.separator");

    /**
     * Shared by every recursive call and never cleared, so calling generateSQL twice in one run
     * lists each endpoint twice.
     */
    public static List<ApiInfo> apiInfos = new ArrayList<>();

    public static void main(String[] args){
        String dir = "D:\\project\\java\\blade\\biz-leave\\blade-service\\newcapec-leave\\src\\main\\java\\com\\newcapec\\halfway";
        String fileType = "java";
        String key = "Controller";

        // The walk must finish before the loop below, since it is what fills apiInfos.
        File rootFile = new File(dir);
        // 遍历扫描处理所有的指定类型文件
        generateSQL(rootFile, fileType, key);

        // 生成数据库插入代码
        String SCOPE_MENU_ID = "1703654231932076034";
        // Placeholders in order: ID, RESOURCE_CODE, SCOPE_NAME, SCOPE_PATH, REMARK. A single quote
        // in a value is doubled, as SQL text needs.
        String sqlTemplate = "insert into BLADE_SCOPE_API (ID, MENU_ID, RESOURCE_CODE, SCOPE_NAME, SCOPE_PATH, SCOPE_TYPE, REMARK, CREATE_USER, CREATE_DEPT, CREATE_TIME, UPDATE_USER, UPDATE_TIME, STATUS, IS_DELETED)\n" +
                "values (%s, '"+SCOPE_MENU_ID+"', '%s', '%s', '%s', '2', '%s', '1123598821738675202', '-1', to_date('30-06-2023 15:58:07', 'dd-mm-yyyy hh24:mi:ss'), '1123598821738675202', to_date('30-06-2023 16:02:41', 'dd-mm-yyyy hh24:mi:ss'), '1', '0');";
        // Each statement gets its own id from IdWorker.getId; that long is written unquoted
        // through %s, while the other values sit inside quotes.
        for(ApiInfo apiInfo : apiInfos){
            String sql = String.format(sqlTemplate, IdWorker.getId(), apiInfo.code.replace("'", "''"), apiInfo.name.replace("'", "''"),
                    apiInfo.url.replace("'", "''"), "java代码生成的数据");
            System.out.println(sql);
        }
        System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");
    }

    public static void generateSQL(File file, String fileType, String key) {
        // 微服务名称, 自行处理, 设置为空表示不加服务路径
        String serviceName = "drarara-leave";

        // A null listing, for a path that is not a readable directory, ends this branch of the
        // recursion.
        File[] files = file.listFiles();
        if(files == null){
            return;
        }
        for(File subFile : files){
            if(subFile.isDirectory()){
                generateSQL(subFile, fileType, key);
            } else {
                String name = subFile.getName();
                String filePath = subFile.getPath();
                // Same extension and keyword rules as the annotation tool: the text after the last
                // dot must equal fileType, and the key must appear after the first character of
                // the name.
                int suffixIndex = name.lastIndexOf(".");
                if(suffixIndex >= 0){
                    String suffix = name.substring(suffixIndex + 1);
                    if(suffix.equals(fileType)){
                        // 如果文件名带指定内容
                        if(name.indexOf(key) > 0){
                            // 如果文件名带TempController的不用处理
                            if(name.indexOf("TempController") < 0){
                                try {
                                    // 取出class名称
                                    int comIndex = filePath.lastIndexOf(File.separator + "com" + File.separator) + 1;
                                    // Adding 1 to the index above skips the leading separator so
                                    // the name starts at "com". With no such folder, lastIndexOf
                                    // gives -1 and the whole path is used, which Class.forName
                                    // then rejects.
                                    int suffixIndex2 = filePath.lastIndexOf(".");
                                    // Takes the text from the last folder named "com" to the
                                    // extension, e.g.
                                    // "...\java\com\newcapec\halfway\api\ApiHalfwayApproveController.java"
                                    // gives
                                    // "com\newcapec\halfway\api\ApiHalfwayApproveController". The
                                    // path separators are turned into dots.
                                    String packageName = filePath.substring(comIndex, suffixIndex2);
                                    // 修正为java层级里class名称
                                    String classFullName = packageName.replace(File.separator, ".");

                                    // 获取类对象
                                    Class<?> clazz = Class.forName(classFullName);
                                    // Class.forName loads and initialises the compiled class; if
                                    // it is not found, the exception is printed below and the file
                                    // yields nothing. The class-level @PreAuth read here decides
                                    // whether any of its methods are recorded.
                                    PreAuth preAuth = clazz.getAnnotation(PreAuth.class);

                                    // 获取类URL地址
                                    RequestMapping requestMapping = clazz.getAnnotation(RequestMapping.class);
                                    // Only the first value of a class-level @RequestMapping is used;
                                    // without one the methods' paths stand alone.
                                    String[] urls = requestMapping == null ? new String[0] : requestMapping.value();
                                    String classUrl = urls.length > 0 ? urls[0] : "";
                                    // 重新设置服务名称开始
                                    if(!classUrl.isEmpty() && !classUrl.startsWith("/")){
                                        // A relative path such as "halfway/api" gets a leading
                                        // slash so it joins the service name cleanly; an empty
                                        // path stays empty.
                                        classUrl = "/" + classUrl;
                                    }
                                    // Example: "/halfway/api/leave/procedures" becomes
                                    // "/drarara-leave/halfway/api/leave/procedures".
                                    if(StrUtil.isNotBlank(serviceName)){
                                        classUrl = "/" + serviceName + classUrl;
                                    }
                                    // 重新设置服务名称结束

                                    // 记录要录入的方法
                                    if(preAuth!=null){
                                        // 获取该类的所有方法
                                        Method[] methods = clazz.getDeclaredMethods();
                                        // getDeclaredMethods returns the class's own methods,
                                        // inherited ones excluded, in no fixed order, so the
                                        // printed statements need not follow source order.
                                        for (Method method : methods) {
                                            // A fresh entry per method. Its url stays null unless
                                            // a @GetMapping or @PostMapping is read, and such
                                            // methods are dropped below. If a method has both, the
                                            // one read later overwrites code and url.
                                            ApiInfo apiInfo = new ApiInfo();

                                            // 读取方法上的所有标注
                                            Annotation[] annotations = method.getDeclaredAnnotations();
                                            for(Annotation annotation : annotations){
                                                // Annotation types are matched by fully qualified
                                                // name and then cast to read their attributes.
                                                String annotationTypeName = annotation.annotationType().getName();

                                                if(annotationTypeName.equals("org.springframework.web.bind.annotation.GetMapping")){
                                                    GetMapping getMapping = (GetMapping) annotation;
                                                    String[] strings = getMapping.value().length > 0 ? getMapping.value() : getMapping.path();
                                                    // The path is given through value or path; a mapping
                                                    // with neither maps the class path itself.
                                                    String methodUrl = strings.length > 0 ? strings[0] : "";
                                                    if(methodUrl == null || methodUrl.isEmpty() || methodUrl.equalsIgnoreCase("null")){
                                                        // Only a warning is printed; processing goes on, so
                                                        // an empty path yields the class path as the url.
                                                        System.out.println("这里有问题");
                                                    }
                                                    // The slash comes first so the brace cut below works
                                                    // on, for example, "/getSingleNew/{id}": "{" is at
                                                    // index 14, and substring(0, 13) drops it with the
                                                    // slash before it, leaving "/getSingleNew".
                                                    if(!methodUrl.isEmpty() && !methodUrl.startsWith("/")){
                                                        methodUrl = "/" + methodUrl;
                                                    }
                                                    // 如果存在参数，则删除参数部份的URL
                                                    if(methodUrl.contains("{")){
                                                        // getSingleNew/{id}
                                                        int paramIndex = methodUrl.indexOf("{");
                                                        // 将方法URL处理为以/开头，且没有/{id}的地址
                                                        methodUrl = methodUrl.substring(0, paramIndex-1);
                                                    }
                                                    // 设置接口ID为 类路径+方法路径
                                                    String apiId = (classFullName+methodUrl).replace(".", ":");
                                                    // Example:
                                                    // "com.drarara.halfway.api.ApiHalfwayApproveController"
                                                    // + "/handleDetails" gives
                                                    // "com:drarara:halfway:api:ApiHalfwayApproveController:handleDetails".
                                                    apiId = apiId.replace("/", ":");
                                                    // code keeps the full class name, so two controllers
                                                    // with equal method paths still get distinct codes.
                                                    apiInfo.code = apiId;
                                                    // 设置方法URL
                                                    apiInfo.url = methodUrl;
                                                }
                                                if(annotationTypeName.equals("org.springframework.web.bind.annotation.PostMapping")){
                                                    PostMapping postMapping = (PostMapping) annotation;
                                                    String[] strings = postMapping.value().length > 0 ? postMapping.value() : postMapping.path();
                                                    // As for GET, value wins over path and only its
                                                    // first entry is kept; path variables are not cut
                                                    // here, so "/{id}" stays in both code and url.
                                                    String methodUrl = strings.length > 0 ? strings[0] : "";
                                                    if(methodUrl == null || methodUrl.isEmpty() || methodUrl.equalsIgnoreCase("null")){
                                                        System.out.println("这里有问题");
                                                    }
                                                    if(!methodUrl.isEmpty() && !methodUrl.startsWith("/")){
                                                        methodUrl = "/" + methodUrl;
                                                    }
                                                    // 设置接口ID为 类路径+方法路径
                                                    String apiId = (classFullName+methodUrl).replace(".", ":");
                                                    apiId = apiId.replace("/", ":");
                                                    apiInfo.code = apiId;
                                                    // 设置方法URL
                                                    apiInfo.url = methodUrl;
                                                }
                                                if(annotationTypeName.equals("io.swagger.annotations.ApiOperation")){
                                                    ApiOperation apiOperation = (ApiOperation) annotation;
                                                    // value supplies the name; an empty value or the
                                                    // literal text "null" gets a placeholder asking for
                                                    // a description.
                                                    String name1 = apiOperation.value();
                                                    if(name1 == null || name1.isEmpty() || name1.equalsIgnoreCase("null")){
                                                        apiInfo.name = "需要通过ApiOperation补充接口功能描述";
                                                    }else{
                                                        apiInfo.name = name1;
                                                    }
                                                }
                                            }
                                            // 将该方法加入到接口集合中，不过需要有设置URL才设置
                                            if(apiInfo.url != null){
                                                // A method with a URL but no @ApiOperation still
                                                // gets a placeholder name, so every recorded entry
                                                // has code, name and url for the insert.
                                                if(apiInfo.name==null || apiInfo.name.isEmpty() || apiInfo.name.equalsIgnoreCase("null")){
                                                    apiInfo.name = "需要补充ApiOperation";
                                                }
                                                // 拼接服务名称和类路径
                                                apiInfo.url = classUrl + apiInfo.url;
                                                // Example:
                                                // "/drarara-leave/halfway/api/leave/procedures/handleDetails".
                                                apiInfos.add(apiInfo);
                                            }
                                        }
                                    }

                                } catch (ClassNotFoundException e) {
                                    // Only ClassNotFoundException is caught; the trace is printed
                                    // and the walk goes on with the next file.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

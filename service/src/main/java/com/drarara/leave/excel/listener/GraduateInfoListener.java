/*
 * Checks and converts each imported Excel row of graduate information, then hands the passing rows
 * to the graduate information service. afterInit, called at the end of the constructor, loads the
 * leave-list number-to-id map, six dictionaries mapping display labels to keys, and a
 * province/city label-to-key map. verifyHandler requires a student number and name that match a
 * listed student and validates the phone numbers. For each optional labelled column it replaces
 * the label with its key. Every failing check adds its own message, so one row can collect
 * several.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.service.ILeaveStudentService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class GraduateInfoListener extends ExcelTemplateReadListenerV1<GraduateInfoTemplate> {
    private final IGraduateInformationService graduateInfoService;
    private final ILeaveStudentService leaveStudentService;

    // 离校名单{学号, id}Map
    private Map<String, Long> leaveStudentNIMap;
    // 毕业去向map <value, key>
    private Map<String, String> predictTypeVKMap;
    // 就业状况map
    private Map<String, String> jobStatusVKMap;
    // 是否
    private Map<String, String> yesNoVKMap;
    // 档案去向
    private Map<String, String> archivesPredictVKMap;
    // 单位性质
    private Map<String, String> companyTypeVKMap;
    // 待就业原因
    private Map<String, String> waitJobReasonVKMap;
    // 省市{val, key}Map
    private Map<String, String> provinceCityValVKMap;
    // Excel重复
    private final Set<String> excelSet = new HashSet<>();

    /**
     *
     *
     * @param user: 有关用户
     * @param graduateInfoService: 毕业生信息服务
     * @param leaveStudentService: 离校学生服务
     */
    public GraduateInfoListener(BladeUser user, IGraduateInformationService graduateInfoService, ILeaveStudentService leaveStudentService) {
        super(user);
        this.graduateInfoService = graduateInfoService;
        this.leaveStudentService = leaveStudentService;
        // afterInit must run after the services are assigned, because it queries
        // leaveStudentService.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix is fixed, so it is the same for every user.
        return "graduateInfo:import";
    }

    @Override
    public void afterInit() {
        // 获取所有离校名单<学号, id>Map
        this.leaveStudentNIMap = leaveStudentService.getLeaveStudentIdAndNoByBatchId(null);
        /* 下面是字典获取 */
        // 毕业去向Map<value, key>
        this.predictTypeVKMap = DictBizCache.getValueKeyMap("predict_type");
        // 就业状况
        this.jobStatusVKMap = DictBizCache.getValueKeyMap("job_status");
        // 是否
        this.yesNoVKMap = DictCache.getValueKeyMap("yes_no");
        // 档案去向
        this.archivesPredictVKMap = DictBizCache.getValueKeyMap("archives_predict");
        // 单位性质
        this.companyTypeVKMap = DictBizCache.getValueKeyMap("company_type");
        // 待就业原因
        this.waitJobReasonVKMap = DictBizCache.getValueKeyMap("wait_job_reeason");
        // 省市
        this.provinceCityValVKMap = BaseCache.getProvinceValKeyMap();
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<GraduateInfoTemplate> successList, BladeUser user) {
        // The whole passing list goes to the service unchanged, even when it is empty.
        return graduateInfoService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(GraduateInfoTemplate entity) {
        // 成功标识
        boolean isSuccess = true;
        // 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            isSuccess = false;
            super.setErrorMessage(entity, "[学号] 不能为空;");
        }
        // 判断学号在excel中是否已经存在
        else if (excelSet.contains(entity.getStudentNo())) {
            isSuccess = false;
            super.setErrorMessage(entity, "该学生数据重复;");
        }
        else {
            // 判断学号
            Long studentId = leaveStudentNIMap.get(entity.getStudentNo());
            // 学号不存在
            if (Objects.isNull(studentId)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[学号]填写错误，或该学生不在离校名单内;");
            }
            else {
                // 学号存在
                excelSet.add(entity.getStudentNo());
                entity.setStudentId(studentId);
            }
        }

        // 姓名
        if (StrUtil.isBlank(entity.getStudentName())) {
            isSuccess = false;
            super.setErrorMessage(entity, "[姓名] 不能为空;");
        }
        else if (StrUtil.isNotBlank(entity.getStudentNo())){
            // The name is compared with the cached student under the id set above. A missing
            // student counts as a mismatch, as does any difference in the name text.
            Student student = BaseCache.getBaseStudentById(entity.getStudentId());
            // 姓名核对数据库中是否存在
            if (Objects.isNull(student)
                    || !Objects.equals(student.getStudentName(), entity.getStudentName())) {
                isSuccess = false;
                super.setErrorMessage(entity, "[姓名] 与 [学号] 不符,请检查数据;");
            }
        }
        // 个人电话
        if (StrUtil.isNotBlank(entity.getPersonalTel()) && !Validator.isMobile(entity.getPersonalTel())) {
            isSuccess = false;
            super.setErrorMessage(entity, "[个人电话]验证不通过;");
        }
        // 紧急联系人电话
        if (StrUtil.isNotBlank(entity.getEmergencyTel()) && !Validator.isMobile(entity.getEmergencyTel())) {
            isSuccess = false;
            super.setErrorMessage(entity, "[紧急联系人电话]验证不通过;");
        }
        // 毕业去向
        if (StrUtil.isNotBlank(entity.getGraduationPredictName())) {
            // Each optional labelled column follows this pattern: a blank cell is skipped, a label
            // found in its dictionary is replaced by its key in the matching code field, and an
            // unknown label fails the row.
            String key = predictTypeVKMap.get(entity.getGraduationPredictName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[毕业去向]校验不通过;");
            }
            else {
                entity.setGraduationPredict(key);
            }
        }
        // 就业状况
        if (StrUtil.isNotBlank(entity.getJobStatusName())) {
            String key = jobStatusVKMap.get(entity.getJobStatusName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[就业状况]校验不通过;");
            }
            else {
                entity.setJobStatus(key);
            }
        }
        // 是否需要就业指导
        if (StrUtil.isNotBlank(entity.getIsNeedGuidanceName())) {
            // Both yes/no columns share the yes_no dictionary, which comes from DictCache rather
            // than DictBizCache.
            String key = yesNoVKMap.get(entity.getIsNeedGuidanceName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[是否需要就业指导]校验不通过;");
            }
            else {
                entity.setIsNeedGuidance(key);
            }
        }
        // 是否就业网登记
        if (StrUtil.isNotBlank(entity.getIsRegisterName())) {
            String key = yesNoVKMap.get(entity.getIsRegisterName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[是否就业网登记]校验不通过;");
            }
            else {
                entity.setIsRegister(key);
            }
        }
        // 档案去向
        if (StrUtil.isNotBlank(entity.getArchivesPredictName())) {
            String key = archivesPredictVKMap.get(entity.getArchivesPredictName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[档案去向]校验不通过;");
            }
            else {
                entity.setArchivesPredict(key);
            }
        }
        // 就业单位性质
        if (StrUtil.isNotBlank(entity.getCompanyTypeName())) {
            String key = companyTypeVKMap.get(entity.getCompanyTypeName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[就业单位性质]校验不通过;");
            }
            else {
                entity.setCompanyType(key);
            }
        }
        // 待就业原因
        if (StrUtil.isNotBlank(entity.getWaitJobReasonName())) {
            String key = waitJobReasonVKMap.get(entity.getWaitJobReasonName());
            if (StrUtil.isBlank(key)) {
                isSuccess = false;
                super.setErrorMessage(entity, "[待就业原因]校验不通过;");
            }
            else {
                entity.setWaitJobReason(key);
            }
        }
        // 就业省市
        if (StrUtil.isNotBlank(entity.getEmployProvinceName())) {
            // checkProvinceCity signals failure with the string "0" rather than null, so the
            // result is compared with that string.
            String key = checkProvinceCity(entity.getEmployProvinceName());
            if (Objects.equals(key, "0")) {
                isSuccess = false;
                super.setErrorMessage(entity, "[就业省市]校验不通过;");
            }
            else {
                entity.setEmployProvince(key);
            }
        }
        // 家庭地址
        if (StrUtil.isNotBlank(entity.getFamilyAddressName())) {
            // The family address is checked with the same dotted-name conversion as the employment
            // province.
            String key = checkProvinceCity(entity.getFamilyAddressName());
            if (Objects.equals(key, "0")) {
                isSuccess = false;
                super.setErrorMessage(entity, "[家庭地址]校验不通过;");
            }
            else {
                entity.setFamilyAddress(key);
            }
        }
        return isSuccess;
    }

    /**
     * 校验省市
     *
     * @param name: 以"."分隔的省市字符串
     * @return : 以","分隔的省市key字符串，校验不通过返回"0"
     */
    private String checkProvinceCity(String name) {
        // split takes a regular expression, so the dot is escaped. "X.Y" yields the parts X and Y.
        String[] split = name.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (String str: split) {
            String s = provinceCityValVKMap.get(str);
            // One unknown part rejects the whole value, and no partial key list is returned.
            if (StrUtil.isBlank(s)) {
                return "0";
            }
            else {
                // Each key is appended with a leading comma. Parts mapping to "11" and "1101"
                // build ",11,1101".
                sb.append(",").append(s);
            }
        }
        // Dropping the first character removes the leading comma, so the example gives "11,1101".
        return sb.toString().substring(1);
    }
}

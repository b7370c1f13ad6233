/*
 * Serves student graduation records: two paged searches, a single-student lookup, an Excel help
 * sheet and an Excel import. Both paged searches wrap the search key in SQL LIKE wildcards, pass
 * the page to the mapper, and then turn stored region codes into display names through BaseCache.
 * The single-student lookup joins data from a remote student client with the stored graduation
 * record. It reports through isView whether such a record exists. The help sheet lays dictionary
 * value lists side by side as columns, and the import turns template rows into batch inserts or
 * updates inside one transaction.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.leave.entity.GraduateInformation;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.drarara.leave.mapper.GraduateInformationMapper;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.vo.GraduateInformationVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生毕业信息 服务实现类
 *
 */
@Service
@AllArgsConstructor
@Slf4j
public class GraduateInformationServiceImpl extends BasicServiceImpl<GraduateInformationMapper, GraduateInformation> implements IGraduateInformationService {

	/**
	 * Remote student client, used only by the single-student lookup to get name, number, sex and
	 * contact fields.
	 */
	private final IStudentClient studentClient;


	@Override
	public IPage<GraduateInformationVO> selectGraduateInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO graduateInformation) {
		// The caller's VO is changed in place, so a key of " abc " reaches the mapper as "%abc%".
		// A null VO or a blank key is passed on unchanged.
		if(graduateInformation!=null && StrUtil.isNotBlank(graduateInformation.getQueryKey())){
				graduateInformation.setQueryKey("%"+graduateInformation.getQueryKey().trim()+"%");
		}
		// The page is passed in so the mapper query can apply paging; the returned list is then
		// set as the page's records.
		List<GraduateInformationVO> graduateInformationVOS = baseMapper.selectGraduateInformationPage(page, graduateInformation);
		if (graduateInformationVOS != null && !graduateInformationVOS.isEmpty()){
			graduateInformationVOS.forEach(g -> {
				// Each of the three region codes is resolved on its own and only when non-blank,
				// so a blank code leaves its name field null.
				if (StrUtil.isNotBlank(g.getFamilyAddress())){
					g.setFamilyAddressName(BaseCache.getProvinceCityCountyName(g.getFamilyAddress()));
				}
				if (StrUtil.isNotBlank(g.getEmployProvince())){
					g.setEmployProvinceName(BaseCache.getProvinceCityCountyName(g.getEmployProvince()));
				}
				if (StrUtil.isNotBlank(g.getOriginPlace())){
					g.setOriginPlaceName(BaseCache.getProvinceCityCountyName(g.getOriginPlace()));
				}
			});
		}
		// setRecords returns the same page object, now holding the enriched rows.
		return page.setRecords(graduateInformationVOS);
	}

    @Override
    public R<Map<String, Object>> getGraduateInformationByStudentId(Long studentId) {
        // The result map holds two keys: "isView" and "graduateInformation".
        Map<String, Object> result=new HashMap<>();
        // Starts as "1" and changes to "0" only when the student has no stored graduation record.
        String isView="1";
        // Uses selectOne, so the lookup expects at most one graduation row per student id.
        GraduateInformation graduateInformation = baseMapper.selectOne(Wrappers.<GraduateInformation>lambdaQuery().eq(GraduateInformation::getStudentId, studentId));
        GraduateInformationVO graduateInformationVO=new GraduateInformationVO();
        R<StudentDTO> res = studentClient.getStudentById(String.valueOf(studentId));
        // When the remote student lookup fails, the method returns a failure even if a graduation
        // record was found.
        if (res.isSuccess()){
            // 学生信息表数据
            Student studentDTO = res.getData();
            graduateInformationVO.setStudentName(studentDTO.getStudentName());
            graduateInformationVO.setStudentNo(studentDTO.getStudentNo());
            graduateInformationVO.setStudentId(studentId);
            graduateInformationVO.setSex(studentDTO.getSex());
            // 学生毕业信息表数据
            if(graduateInformation==null){
                // With no stored record, the contact and family address fields are prefilled from
                // the student's base data so the form shows them.
                isView="0";
                StudentDTO student = res.getData();
                // 学生填报回显
                graduateInformationVO.setWechat(student.getWechat());
                graduateInformationVO.setQq(student.getQq());
                graduateInformationVO.setPersonalTel(student.getPersonalTel());
                graduateInformationVO.setFamilyAddress(student.getFamilyAddress());
                graduateInformationVO.setFamilyDetailAddress(student.getFamilyDetailAddress());
            }else {
                // Copies matching properties first; the setters below then write several of the
                // same fields again and add the dictionary and region display names.
                BeanUtil.copyProperties(graduateInformation,graduateInformationVO);
                // Company type and graduation prediction codes are turned into names through the
                // business dictionary cache.
                graduateInformationVO.setCompanyTypeName(DictBizCache.getValue("company_type",graduateInformation.getCompanyType()));
                graduateInformationVO.setGraduationPredictName(DictBizCache.getValue("predict_type",graduateInformation.getGraduationPredict()));
                String ep=graduateInformation.getEmployProvince();
                // Region names are resolved only for non-blank codes, so a blank code keeps
                // whatever value the property copy set.
                if (StrUtil.isNotBlank(ep)){
                    String empName=BaseCache.getProvinceCityCountyName(ep);
                    graduateInformationVO.setEmployProvince(ep);
                    graduateInformationVO.setEmployProvinceName(empName);
                }
                String fa=graduateInformation.getFamilyAddress();
                if (StrUtil.isNotBlank(fa)){
                    String faName=BaseCache.getProvinceCityCountyName(fa);
                    graduateInformationVO.setFamilyAddress(fa);
                    graduateInformationVO.setFamilyAddressName(faName);
                }
                graduateInformationVO.setCompanyType(graduateInformation.getCompanyType());
                graduateInformationVO.setGraduationPredict(graduateInformation.getGraduationPredict());
                graduateInformationVO.setCompany(graduateInformation.getCompany());
                graduateInformationVO.setEmergencyPerson(graduateInformation.getEmergencyPerson());
                graduateInformationVO.setEmergencyTel(graduateInformation.getEmergencyTel());
                graduateInformationVO.setIsRegister(graduateInformation.getIsRegister());
                graduateInformationVO.setWechat(graduateInformation.getWechat());
                graduateInformationVO.setQq(graduateInformation.getQq());
                graduateInformationVO.setPersonalTel(graduateInformation.getPersonalTel());
                graduateInformationVO.setBankNumber(graduateInformation.getBankNumber());
                graduateInformationVO.setFamilyAddress(graduateInformation.getFamilyAddress());
                graduateInformationVO.setFamilyDetailAddress(graduateInformation.getFamilyDetailAddress());
                graduateInformationVO.setRemark(graduateInformation.getRemark());
            }
            // Both branches meet here, so a successful student lookup always returns both keys.
            result.put("isView",isView);
            result.put("graduateInformation",graduateInformationVO);
            return R.data(result);
        }
        // Reached only when the remote student call reports failure.
        return R.fail("没有查询到该学生信息！");
    }

	@Override
	public List<GraduateInfoTemplate> getExcelImportHelp() {
		// Each dictionary list becomes one or two template columns, and row i holds the i-th value
		// of every list long enough to have one.
		List<String> predictTypeList = DictBizCache.getValueList("predict_type");
		List<String> jobStatusList = DictBizCache.getValueList("job_status");
		List<String> yesNoList = DictCache.getValueList("yes_no");
		List<String> archivesPredictList = DictBizCache.getValueList("archives_predict");
		List<String> companyTypeList = DictBizCache.getValueList("company_type");
		List<String> waitJobReasonList = DictBizCache.getValueList("wait_job_reeason");
		List<String> provinceCityValList = BaseCache.getProvinceCityValList();

		// The row count is the longest list. For example, lists of 3, 2 and 30 values give 30
		// rows, and rows 3 to 29 fill only the columns from the 30-value list.
		int maxSize = ArrayUtil.max(predictTypeList.size(), jobStatusList.size(), yesNoList.size(), archivesPredictList.size(), companyTypeList.size(), provinceCityValList.size(),waitJobReasonList.size());

		List<GraduateInfoTemplate> resultList = new ArrayList<>(maxSize);

		for (int i = 0; i < maxSize; i++) {
			GraduateInfoTemplate result = new GraduateInfoTemplate();
			if (i < predictTypeList.size()) {
				result.setGraduationPredictName(predictTypeList.get(i));
			}
			if (i < jobStatusList.size()) {
				result.setJobStatusName(jobStatusList.get(i));
			}
			if (i < yesNoList.size()) {
				// The yes/no list fills two columns with the same values.
				result.setIsNeedGuidanceName(yesNoList.get(i));
				result.setIsRegisterName(yesNoList.get(i));
			}
			if (i < archivesPredictList.size()) {
				result.setArchivesPredictName(archivesPredictList.get(i));
			}
			if (i < companyTypeList.size()) {
				result.setCompanyTypeName(companyTypeList.get(i));
			}
			if (i < waitJobReasonList.size()) {
				result.setWaitJobReasonName(waitJobReasonList.get(i));
			}
			if (i < provinceCityValList.size()) {
				// The province/city list fills both the employment province and the family address
				// columns.
				result.setEmployProvinceName(provinceCityValList.get(i));
				result.setFamilyAddressName(provinceCityValList.get(i));
			}
			resultList.add(result);
		}

		return resultList;
	}

	/**
	 * Any exception rolls back both batches, so an import either saves every row or saves none of
	 * them.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public boolean importExcel(List<GraduateInfoTemplate> successList, BladeUser currentUser) {
		// Loads all existing records once into a map, so each row is matched with a lookup instead
		// of a query.
		Map<Long, GraduateInformation> graduateInfoMap = baseMapper.selectGraduateInfoMap();
		List<GraduateInformation> saveList = new ArrayList<>(successList.size());
		List<GraduateInformation> updateList = new ArrayList<>(successList.size());
		for (GraduateInfoTemplate template : successList) {
			// Rows are matched to existing records by the template's student id; a miss starts a
			// new entity.
			GraduateInformation entity = graduateInfoMap.get(template.getStudentId());
			if (Objects.isNull(entity)){
				entity = new GraduateInformation();
			}
			// Template values are copied over an existing entity, so the update carries the
			// imported fields on top of the stored ones.
			BeanUtil.copyProperties(template, entity);
			// The route depends on whether the entity has an id after the copy: a null id means
			// insert, anything else means update by id.
			if (Objects.isNull(entity.getId())){
				saveList.add(entity);
			} else {
				updateList.add(entity);
			}
		}
		// Each batch call is skipped when its list is empty.
		if (CollUtil.isNotEmpty(saveList)){
			super.saveBatch(saveList);
		}
		if (CollUtil.isNotEmpty(updateList)){
			super.updateBatchById(updateList);
		}
		// Returns true whenever no exception was thrown; failures surface as exceptions, not as
		// false.
		return true;
	}

	/**
	 * Same keyword wrapping and region-name lookup as the main paged search; only the mapper query
	 * differs.
	 */
	@Override
	public IPage<GraduateInformationVO> selectNotRegistInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO graduateInformation) {
		if(graduateInformation!=null && StrUtil.isNotBlank(graduateInformation.getQueryKey())){
				graduateInformation.setQueryKey("%"+graduateInformation.getQueryKey().trim()+"%");
		}
		List<GraduateInformationVO> graduateInformationVOS = baseMapper.selectNotRegistInformationPage(page, graduateInformation);
		if (graduateInformationVOS != null && !graduateInformationVOS.isEmpty()){
			// Each row's three region codes are resolved only when non-blank, as in the main paged
			// search.
			graduateInformationVOS.forEach(g -> {
				if (StrUtil.isNotBlank(g.getFamilyAddress())){
					g.setFamilyAddressName(BaseCache.getProvinceCityCountyName(g.getFamilyAddress()));
				}
				if (StrUtil.isNotBlank(g.getEmployProvince())){
					g.setEmployProvinceName(BaseCache.getProvinceCityCountyName(g.getEmployProvince()));
				}
				if (StrUtil.isNotBlank(g.getOriginPlace())){
					g.setOriginPlaceName(BaseCache.getProvinceCityCountyName(g.getOriginPlace()));
				}
			});
		}
		return page.setRecords(graduateInformationVOS);
	}

}

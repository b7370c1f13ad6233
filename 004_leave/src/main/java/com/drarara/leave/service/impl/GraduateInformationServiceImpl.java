/*
 * Serves graduates' self-filled leave-school records. The two paged admin queries turn the keyword
 * into a LIKE pattern, pass the page to the mapper, and replace region codes with display names
 * from BaseCache. The per-student lookup merges the saved row with base data from the student
 * client. If no row is saved yet, it pre-fills a blank form instead. The import-help list lays
 * dictionary values out as template rows. The transactional Excel import sorts incoming rows into
 * inserts and updates by the student id.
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
 * <p>
 * 毕业离校自填信息表 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class GraduateInformationServiceImpl extends BasicServiceImpl<GraduateInformationMapper, GraduateInformation> implements IGraduateInformationService {

	/**
	 * Remote student service, used only by the per-student lookup to fetch base data; it is
	 * injected through the Lombok all-args constructor.
	 */
	private final IStudentClient studentClient;

	/**
	 * 分页查询
	 *
	 * @param page 分页参数
	 * @param graduateInformation 查询参数
	 */
	@Override
	public IPage<GraduateInformationVO> selectGraduateInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO graduateInformation) {
		// Trims the keyword and wraps it in % for a LIKE match, e.g. " Li " becomes "%Li%"; the
		// caller's object is modified in place, and a null filter or blank keyword is passed
		// through untouched.
		if (graduateInformation != null && StrUtil.isNotBlank(graduateInformation.getQueryKey())) {
			graduateInformation.setQueryKey("%" + graduateInformation.getQueryKey().trim() + "%");
		}
		// The page goes to the mapper for paging, and the returned list is set as the page's
		// records on return.
		List<GraduateInformationVO> graduateInformationVOS = baseMapper.selectGraduateInformationPage(page, graduateInformation);
		// A null or empty result skips name resolution and is still set on the page as-is.
		if (graduateInformationVOS != null && !graduateInformationVOS.isEmpty()) {
			graduateInformationVOS.forEach(graduateInformationVO -> {
				// Only non-blank region codes are resolved, so rows without a code keep a null
				// display name.
				if (StrUtil.isNotBlank(graduateInformationVO.getFamilyAddress())) {
					graduateInformationVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(graduateInformationVO.getFamilyAddress()));
				}
				if (StrUtil.isNotBlank(graduateInformationVO.getEmployProvince())) {
					graduateInformationVO.setEmployProvinceName(BaseCache.getProvinceCityCountyName(graduateInformationVO.getEmployProvince()));
				}
			});
		}
		// setRecords returns the same page object, so the caller gets the page it passed in, now
		// holding these rows.
		return page.setRecords(graduateInformationVOS);
	}


	/**
	 * 学生账号查询自填信息
	 */
	@Override
	public R<Map<String, Object>> getGraduateInformationByStudentId(Long studentId) {
		// Holds two entries: isView and the filled VO.
		Map<String, Object> result = new HashMap<>();
		// "1" means a saved row exists; it becomes "0" only when the student has no row, which
		// tells the caller the form is pre-filled from base data.
		String isView = "1";

		//查询离校自填信息表数据：传参(学生id)
		GraduateInformation graduateInformation = baseMapper.selectOne(Wrappers.<GraduateInformation>lambdaQuery()
			.eq(GraduateInformation::getStudentId, studentId)
		);

		GraduateInformationVO graduateInformationVO = new GraduateInformationVO();

		//查询学生信息
		R<StudentDTO> res = studentClient.getStudentById(String.valueOf(studentId));
		// If the student client call fails, a failure result is returned even when a saved row
		// exists, so base data is required for any response.
		if (res.isSuccess()){
			// Name, number, id and sex always come from the student record, whether or not a saved
			// row exists.
			Student studentDTO = res.getData();
			graduateInformationVO.setStudentName(studentDTO.getStudentName());
			graduateInformationVO.setStudentNo(studentDTO.getStudentNo());
			graduateInformationVO.setStudentId(studentId);
			graduateInformationVO.setSex(studentDTO.getSex());

			// With no saved row, contact details and family address are seeded from the student
			// base record so the form starts filled.
			if (graduateInformation == null){
				isView = "0";
				StudentDTO studentDTO1 = res.getData();
				graduateInformationVO.setWechat(studentDTO1.getWechat());
				graduateInformationVO.setQq(studentDTO1.getQq());
				graduateInformationVO.setPersonalTel(studentDTO1.getPersonalTel());
				graduateInformationVO.setFamilyAddress(studentDTO1.getFamilyAddress());
				graduateInformationVO.setFamilyDetailAddress(studentDTO1.getFamilyDetailAddress());
			}else{
				// Copies the saved row over the VO; the explicit setters that follow assign the
				// same fields again from the entity, after the dictionary and region names are
				// added.
				BeanUtil.copyProperties(graduateInformation,graduateInformationVO);
				// 企业类型名称
				graduateInformationVO.setCompanyTypeName(DictBizCache.getValue("company_type", graduateInformation.getCompanyType()));
				// 升学预测类别名称
				graduateInformationVO.setGraduationPredictName(DictBizCache.getValue("predict_type", graduateInformation.getGraduationPredict()));
				// A region code and its resolved name are set together only when the code is not
				// blank.
				String ep = graduateInformation.getEmployProvince();
				if (StrUtil.isNotBlank(ep)) {
					String empName = BaseCache.getProvinceCityCountyName(ep);
					graduateInformationVO.setEmployProvince(ep);
					graduateInformationVO.setEmployProvinceName(empName);
				}

				String fa = graduateInformation.getFamilyAddress();
				if (StrUtil.isNotBlank(fa)) {
					String faName = BaseCache.getProvinceCityCountyName(fa);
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
			result.put("isView", isView);
			result.put("graduateInformation", graduateInformationVO);

			return R.data(result);
		}
		return R.fail("没有查询到该学生信息！");
	}


	/**
	 * Builds import-help rows where each column lists one dictionary's allowed values top to
	 * bottom. The row count is the longest list. For example, with 3 predict types and 30 regions,
	 * 30 rows are built and rows 3 to 29 leave graduationPredict null.
	 */
	@Override
	public List<GraduateInfoTemplate> getExcelImportHelp() {
		List<String> predictTypeList = DictBizCache.getValueList("predict_type");
		List<String> jobStatusList = DictBizCache.getValueList("job_status");
		List<String> yesNoList = DictCache.getValueList("yes_no");
		List<String> archivesPredictList = DictBizCache.getValueList("archives_predict");
		List<String> companyTypeList = DictBizCache.getValueList("company_type");
		List<String> waitJobReasonList = DictBizCache.getValueList("wait_job_reeason");
		List<String> provinceCityValList = BaseCache.getProvinceCityValList();
		// Takes the maximum of the seven list sizes; the yes_no list is counted once even though
		// it fills two columns.
		int maxSize = ArrayUtil.max(new int[]{predictTypeList.size(), jobStatusList.size(), yesNoList.size(), archivesPredictList.size(), companyTypeList.size(), provinceCityValList.size(),waitJobReasonList.size()});
		List<GraduateInfoTemplate> resultList = new ArrayList<>(maxSize);
		for (int i = 0; i < maxSize; i++) {
			GraduateInfoTemplate result = new GraduateInfoTemplate();
			if (i < predictTypeList.size()) {
				result.setGraduationPredict(predictTypeList.get(i));
			}

			if (i < jobStatusList.size()) {
				result.setJobStatus(jobStatusList.get(i));
			}

			// One yes_no list supplies both the guidance and register columns, so both show the
			// same values row by row.
			if (i < yesNoList.size()) {
				result.setIsNeedGuidance(yesNoList.get(i));
				result.setIsRegister(yesNoList.get(i));
			}

			if (i < archivesPredictList.size()) {
				result.setArchivesPredict(archivesPredictList.get(i));
			}
			if (i < companyTypeList.size()) {
				result.setCompanyType(companyTypeList.get(i));
			}
			if (i < waitJobReasonList.size()) {
				result.setWaitJobReasonName(waitJobReasonList.get(i));
			}
			// The same province/city list fills both the employment and family address columns.
			if (i < provinceCityValList.size()) {
				result.setEmployProvince(provinceCityValList.get(i));
				result.setFamilyAddress(provinceCityValList.get(i));
			}

			resultList.add(result);
		}

		return resultList;
	}

	/**
	 * Runs in one transaction, so an exception in either batch rolls back inserts and updates
	 * alike. It returns true whenever no exception is thrown.
	 */
	@Transactional
	@Override
	public boolean importExcel(List<GraduateInfoTemplate> successList, BladeUser currentUser) {
		// Loads the existing rows into a map that is looked up by the template's student id.
		Map<Long, GraduateInformation> graduateInfoMap = baseMapper.selectGraduateInfoMap();
		List<GraduateInformation> saveList = new ArrayList<>(successList.size());
		List<GraduateInformation> updateList = new ArrayList<>(successList.size());
		for (GraduateInfoTemplate template : successList) {
			// When a row already exists for this student, it is reused so that its id drives an
			// update rather than a new insert.
			GraduateInformation entity = graduateInfoMap.get(template.getStudentId());
			if (Objects.isNull(entity)) {
				entity = new GraduateInformation();
			}
			// Template values overwrite the entity's fields; the insert-or-update choice is made
			// after this copy, from the id left on the entity.
			BeanUtil.copyProperties(template, entity);
			if (Objects.isNull(entity.getId())) {
				saveList.add(entity);
			} else {
				updateList.add(entity);
			}
		}
		// Each batch runs only when it is non-empty, so an empty import writes nothing.
		if (CollUtil.isNotEmpty(saveList)) {
			super.saveBatch(saveList);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * Works like the main paged query but uses the not-registered mapper query, and it also
	 * resolves originPlace into a display name.
	 */
	@Override
	public IPage<GraduateInformationVO> selectNotRegistInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO graduateInformation) {
		if (graduateInformation != null && StrUtil.isNotBlank(graduateInformation.getQueryKey())) {
			graduateInformation.setQueryKey("%" + graduateInformation.getQueryKey().trim() + "%");
		}
		List<GraduateInformationVO> graduateInformationVOS = baseMapper.selectNotRegistInformationPage(page, graduateInformation);
		if (graduateInformationVOS != null && !graduateInformationVOS.isEmpty()) {
			graduateInformationVOS.forEach(graduateInformationVO -> {
				if (StrUtil.isNotBlank(graduateInformationVO.getFamilyAddress())) {
					graduateInformationVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(graduateInformationVO.getFamilyAddress()));
				}
				if (StrUtil.isNotBlank(graduateInformationVO.getEmployProvince())) {
					graduateInformationVO.setEmployProvinceName(BaseCache.getProvinceCityCountyName(graduateInformationVO.getEmployProvince()));
				}
				if (StrUtil.isNotBlank(graduateInformationVO.getOriginPlace())) {
					graduateInformationVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(graduateInformationVO.getOriginPlace()));
				}
			});
		}

		return page.setRecords(graduateInformationVOS);
	}
}

/*
 * Builds a student's graduation report and gets a student's wish. The report starts from a mapper
 * row. It then adds display parameters from SysCache, the newest linked wish, and the list of
 * leave matters. It also adds a year count and a day count taken from the enrollment date and the
 * first matter's approval date, plus a book borrowing count from a configured model. Getting a
 * wish uses the stored link when the wish client can resolve it; otherwise it draws a random wish,
 * which replaces the student's stored links.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.common.entity.Wish;
import com.drarara.common.feign.IWishClient;
import com.drarara.leave.entity.GraduateInformation;
import com.drarara.leave.entity.StudentWish;
import com.drarara.leave.mapper.GraduateReportMapper;
import com.drarara.leave.service.GraduateReportService;
import com.drarara.leave.service.IGraduateInformationService;
import com.drarara.leave.service.IStudentWishService;
import com.drarara.leave.vo.ApiGraduateMattersVO;
import com.drarara.leave.vo.ApiGraduateReportVO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class GraduateReportServiceImpl implements GraduateReportService {

	private final GraduateReportMapper graduateReportMapper;
	private final IGraduateInformationService graduateInformationService;
	private final IWishClient wishClient;
	private final IStudentWishService studentWishService;
	private final ICommonModelClient commonModelClient;

	@Override
	public ApiGraduateReportVO getReport(Long studentId) {
		// A student with no report row ends the request with a ServiceException.
		ApiGraduateReportVO graduateReportVO = graduateReportMapper.getReport(studentId);
		if (graduateReportVO == null) {
			throw new ServiceException("未获取到离校信息");
		}

		// 填充显示参数
		graduateReportVO.setIcon(SysCache.getParamByKey("LEAVE_GRADUATE_REPORT_LOGO"));
		graduateReportVO.setShareIntro(SysCache.getParamByKey("LEAVE-DESC-INFO"));
		graduateReportVO.setShareIcon(SysCache.getParamByKey("LEAVE_GRADUATE_REPORT_SHARE_ICON"));
		graduateReportVO.setUniversityName(SysCache.getParamByKey("school_name"));

		// 祝福语
		List<StudentWish> studentWishList = studentWishService.list(Wrappers.<StudentWish>lambdaQuery()
			.eq(StudentWish::getStudentId, studentId)
			.orderByDesc(StudentWish::getCreateTime));
		if (CollUtil.isNotEmpty(studentWishList)) {
			// The list is sorted newest first, so only the most recently created link is used.
			R<Wish> wishR = wishClient.getWishById(studentWishList.get(0).getWishId());

			// The wish text stays unset when the remote call fails or returns no data.
			if (wishR.isSuccess() && wishR.getData() != null) {
				graduateReportVO.setWish(wishR.getData().getWishName());
			}
		}

		// 离校事项信息
		List<ApiGraduateMattersVO> reportMatters = graduateReportMapper.getReportMatters(studentId);
		if (CollUtil.isNotEmpty(reportMatters)) {
			graduateReportVO.setMatters(reportMatters);
			graduateReportVO.setMattersNum(reportMatters.size());

			// The first matter in mapper order gives the pass date, and only when its approval
			// time is non-null.
			if (reportMatters.get(0).getApproveTime() != null) {
				graduateReportVO.setMattersPassDate(reportMatters.get(0).getApproveTime());
			}
		}

		// 填充学制、在校时长
		long durationDays = 0;
		// Both dates are needed; without them system stays unset and the day count is 0.
		if (graduateReportVO.getEnrollmentDate() != null && graduateReportVO.getMattersPassDate() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(graduateReportVO.getEnrollmentDate());
			int enrollmentYear = calendar.get(Calendar.YEAR);

			calendar.setTime(graduateReportVO.getMattersPassDate());
			int matterPassYear = calendar.get(Calendar.YEAR);

			// Counts calendar years only, so enrolling late in one year and passing early four
			// years later still gives "4".
			graduateReportVO.setSystem(String.valueOf(matterPassYear - enrollmentYear));
			// Hutool's between gives the absolute whole-day gap, so the argument order does not
			// change the sign.
			durationDays = DateUtil.between(graduateReportVO.getMattersPassDate(), graduateReportVO.getEnrollmentDate(), DateUnit.DAY);
		}

		// The long day count is narrowed to int for the VO.
		graduateReportVO.setDurationDays((int) durationDays);

		// 填充借阅图书数量
		fillBookBorrowingNum(graduateReportVO);

		return graduateReportVO;
	}

	@Override
	public Wish getWishByStudentId(Long studentId) {
		// With the false flag, getOne returns the first match and does not throw when a student
		// has several links.
		StudentWish studentWish = studentWishService.getOne(Wrappers.<StudentWish>lambdaQuery().eq(StudentWish::getStudentId, studentId), false);
		Wish result;
		if (studentWish != null) {
			// If the linked wish cannot be fetched, a random wish is drawn, which also replaces
			// the student's links.
			R<Wish> wishR = wishClient.getWishById(studentWish.getWishId());
			if (wishR.isSuccess() && wishR.getData() != null) {
				result = wishR.getData();
			}else {
				result = getRandomWish(studentId);
			}
		}else {
			result = getRandomWish(studentId);
		}
		return result;
	}

	/**
	 * 填充借阅图书数量
	 *
	 * @param apiGraduateReportVO apiGraduateReportVO
	 */
	private void fillBookBorrowingNum(ApiGraduateReportVO apiGraduateReportVO) {
		// When no model code is configured, the borrowing count stays unset.
		String modelCode = SysCache.getParamByKey("LEAVE_GRADUATE_REPORT_bookBorrowing");
		if (StrUtil.isBlank(modelCode)) {
			return;
		}

		Map<String, String> paramMap = new HashMap<>(2);
		paramMap.put("studentNo", apiGraduateReportVO.getStudentNo());
		paramMap.put("studentId", apiGraduateReportVO.getStudentId().toString());
		// The model is called with the student number and id; an empty result leaves the count
		// unset.
		List<Map<String, Object>> modelJson = commonModelClient.getModelJson(modelCode, paramMap).getData();
		if (CollUtil.isEmpty(modelJson)) {
			return;
		}

		// Only the "RESULT" value of the first returned row is used.
		Object result = modelJson.get(0).get("RESULT");
		apiGraduateReportVO.setBookBorrowingNum(String.valueOf(result));
	}

	/**
	 * 获取随机祝福语
	 *
	 * @param studentId 学生id
	 * @return 祝福语
	 */
	private Wish getRandomWish(Long studentId) {
		// Returned as an empty Wish when no random wish can be drawn.
		Wish randomWish = new Wish();

		// The wish label comes from the graduation prediction code, with the fixed default code
		// used when it is blank or no record exists.
		String wishLabel = "";
		GraduateInformation information = graduateInformationService.getOne(Wrappers.<GraduateInformation>lambdaQuery().eq(GraduateInformation::getStudentId, studentId));
		if (information != null && StrUtil.isNotBlank(information.getGraduationPredict())) {
			wishLabel = information.getGraduationPredict();
		}
		// 默认标签
		if (StrUtil.isBlank(wishLabel)) {
			wishLabel = "07";
		}

		// Asks the wish client for a random wish of the fixed type code under the chosen label.
		R<Wish> randomWishR = wishClient.getRandomWish("04", wishLabel);
		// 如果该类型下没有生效的祝福语，随机不出祝福语
		if (randomWishR.isSuccess() && randomWishR.getData() != null) {
			// Links change only on a successful draw: all the student's existing links are
			// removed, then one link to the new wish is saved.
			randomWish = randomWishR.getData();

			//删除已存在的关联记录
			studentWishService.remove(Wrappers.<StudentWish>lambdaQuery().eq(StudentWish::getStudentId, studentId));
			//绑定随机出的祝福语
			StudentWish studentWishRelation = new StudentWish();
			studentWishRelation.setStudentId(studentId);
			studentWishRelation.setWishId(randomWish.getId());
			studentWishService.save(studentWishRelation);
		}
		return randomWish;
	}
}

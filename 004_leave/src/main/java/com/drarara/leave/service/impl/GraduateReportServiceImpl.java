/*
 * Assembles a graduate's leave-school report and manages the graduation wish shown with it.
 * getReport starts from the mapper's base report, adds four SysCache parameters and the newest
 * chosen wish, then the matters list. It then derives the year span and the day count between the
 * enrollment date and the matters pass date. getWishByStudentId returns the stored wish. When
 * there is none, or the wish client cannot return it, getRandomWish draws a new one by the
 * student's graduation-predict category. It also replaces the stored student-wish row.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class GraduateReportServiceImpl implements GraduateReportService {

    /**
     * Supplies the base report and its matters list.
     */
    private final GraduateReportMapper graduateReportMapper;
    private final IGraduateInformationService graduateInformationService;
    private final IWishClient wishClient;
    /**
     * Stores which wish each student was given; getReport and getWishByStudentId read it, and
     * getRandomWish rewrites it.
     */
    private final IStudentWishService studentWishService;

    @Override
    public ApiGraduateReportVO getReport(Long studentId) {
        // A missing report raises ServiceException, so callers never receive a null report.
        ApiGraduateReportVO graduateReportVO = graduateReportMapper.getReport(studentId);
        if (graduateReportVO == null) {
            throw new ServiceException("未获取到离校信息");
        }
        // Branding, share text and school name come from system parameters under these fixed keys.
        graduateReportVO.setIcon(SysCache.getParamByKey("LEAVE_GRADUATE_REPORT_LOGO"));
        graduateReportVO.setShareIntro(SysCache.getParamByKey("LEAVE-DESC-INFO"));
        graduateReportVO.setShareIcon(SysCache.getParamByKey("LEAVE_GRADUATE_REPORT_SHARE_ICON"));
        graduateReportVO.setUniversityName(SysCache.getParamByKey("school_name"));
        /*
          去毕业祝福表查是否选择了祝福
         */
        List<StudentWish> studentWishList = studentWishService.list(Wrappers.<StudentWish>lambdaQuery()
                .eq(StudentWish::getStudentId, studentId)
                .orderByDesc(StudentWish::getCreateTime)
        );
        // The list is sorted newest first, so index 0 is the latest choice; the wish stays unset
        // if the client call fails or returns no data.
        if (CollUtil.isNotEmpty(studentWishList)) {
            R<Wish> wishR = wishClient.getWishById(studentWishList.get(0).getWishId());
            if (wishR.isSuccess() && wishR.getData() != null) {
                String wish = wishR.getData().getWishName();
                graduateReportVO.setWish(wish);
            }
        }
        // 获取生成报告所需事项
        List<ApiGraduateMattersVO> reportMatters = graduateReportMapper.getReportMatters(studentId);
        // A null or empty list leaves matters, count and pass date as the mapper loaded them.
        if (reportMatters != null && reportMatters.size() > 0) {
            graduateReportVO.setMatters(reportMatters);
            graduateReportVO.setMattersNum(reportMatters.size());
            // The pass date is taken from whichever matter the mapper returns first; a null
            // approve time keeps the value the base report already had.
            if (reportMatters.get(0).getApproveTime() != null){
                graduateReportVO.setMattersPassDate(reportMatters.get(0).getApproveTime());
            }
        }

        // 计算在校天数、在校年限
        long durationDays = 0;
        // Both dates are needed; otherwise system stays unset and durationDays stays 0.
        if(graduateReportVO.getEnrollmentDate() != null && graduateReportVO.getMattersPassDate() != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(graduateReportVO.getEnrollmentDate());
            int enrollmentYear = calendar.get(Calendar.YEAR);
            calendar.setTime(graduateReportVO.getMattersPassDate());
            int matterPassYear = calendar.get(Calendar.YEAR);
            // The system is a calendar-year difference, not a count of full years: enrolling in
            // September of year N and passing in June of year N+4 gives "4".
            graduateReportVO.setSystem(String.valueOf(matterPassYear - enrollmentYear));
            // By default, Hutool's between returns an absolute difference, so the argument order
            // does not matter and the result is never negative.
            durationDays = DateUtil.between(graduateReportVO.getMattersPassDate(), graduateReportVO.getEnrollmentDate(), DateUnit.DAY);
        }
        graduateReportVO.setDurationDays((int) durationDays);
        return graduateReportVO;
    }

    @Override
    public Wish getWishByStudentId(Long studentId) {
        Wish result = null;
        // getRandomWish keeps this to one row by deleting before it saves; should two concurrent
        // calls still leave two rows, the first is taken instead of throwing.
        StudentWish studentWish = studentWishService.getOne(Wrappers.<StudentWish>lambdaQuery()
                .eq(StudentWish::getStudentId, studentId), false
        );
        // If the stored wish cannot be loaded, a new random wish is drawn, and that draw also
        // replaces the stored row.
        if (studentWish != null) {
            // 查询祝福
            R<Wish> wishR = wishClient.getWishById(studentWish.getWishId());
            if (wishR.isSuccess() && wishR.getData() != null) {
                result = wishR.getData();
            } else {
                result =  getRandomWish(studentId);
            }
        } else {
            // 随机抽取祝福
            result =  getRandomWish(studentId);
        }
        return result;
    }

    /**
     * 随机获取祝福，并保存学生-祝福关系数据
     * @param studentId 学生id
     */
    private Wish getRandomWish(Long studentId){
        // Returned empty when the random draw fails, and in that case nothing is saved.
        Wish randomWish = new Wish();
        String wishLabel = "";
        // 根据学生id查询学生自填信息表的升学预测类别字段Graduation_predict，进行祝福随机抽取
        GraduateInformation information = graduateInformationService.getOne(Wrappers.<GraduateInformation>lambdaQuery()
                .eq(GraduateInformation::getStudentId, studentId));
        if (information != null && StrUtil.isNotBlank(information.getGraduationPredict())) {
            wishLabel = information.getGraduationPredict();
        }
        if (StrUtil.isBlank(wishLabel)) {
            // 未找到预测类别，使用默认类别
            wishLabel = "07";
        }
        // The fixed first argument and the category label are passed to the wish service, which
        // picks the wish.
        R<Wish> randomWishR = wishClient.getRandomWish("04", wishLabel);
        if (randomWishR.isSuccess() && randomWishR.getData() != null) {
            // The old rows are deleted before the new one is saved, which keeps one wish row per
            // student.
            randomWish = randomWishR.getData();
            // 学生-祝福关系存储 - 删除原来的数据
            studentWishService.remove(Wrappers.<StudentWish>lambdaQuery()
                    .eq(StudentWish::getStudentId, studentId));
            StudentWish studentWishRelation = new StudentWish();
            studentWishRelation.setStudentId(studentId);
            studentWishRelation.setWishId(randomWish.getId());
            studentWishService.save(studentWishRelation);
        }
        return randomWish;
    }
}

/*
 * Turns a fully computed Exam into text fragments, one StringBuffer per view, that list
 * per-question and per-student numbers in bracketed, comma-separated form. The constructor copies
 * the exam name and builds the max-points list inline. It then calls each private set* method
 * once. Each of those methods reads the Exam and its Question objects and appends only to its own
 * buffer, so none depends on another's output. The Question statistics, histogram and empiric
 * lists are read here, so they must already be set on every Question before this object is
 * created. Getters hand out the buffers themselves, so appending to a returned buffer changes this
 * object's text.
 */
package javaFiles.dto;

public class ExamString
{
    private final String examName;
    /**
     * Every buffer holds its elements joined by commas with no enclosing outer brackets, so two
     * questions give "[...],[...]" rather than "[[...],[...]]".
     */
    private final StringBuffer maxPoints;
    private final StringBuffer histograms;
    private final StringBuffer empirics;
    private final StringBuffer boxplots;
    private final StringBuffer ulis;
    /**
     * One row per student, each listing that student's value for every question.
     */
    private final StringBuffer dataByStudents;
    /**
     * One row per question, each listing an entry for every student.
     */
    private final StringBuffer dataByQuestions;
    private final StringBuffer evalByCharacteristics;
    private final StringBuffer evalByQuestions;

    public ExamString(Exam exam)
    {
        examName = exam.getExamName();
        maxPoints = new StringBuffer();
        histograms = new StringBuffer();
        empirics = new StringBuffer();
        boxplots = new StringBuffer();
        ulis = new StringBuffer();
        dataByStudents = new StringBuffer();
        dataByQuestions = new StringBuffer();
        evalByCharacteristics = new StringBuffer();
        evalByQuestions = new StringBuffer();

        // The length test puts a comma before every element but the first, which works only
        // because the buffer starts empty. getMaxPoints() must hold at least
        // getNumberOfQuestions() entries, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (maxPoints.length() > 0)
                maxPoints.append(',');

            maxPoints.append('"').append(exam.getMaxPoints().get(i)).append('"');
        }

        // Each call writes a different buffer, so their order here does not change any output, but
        // all of them must run before a getter is used.
        setHistogramBuffer(exam);
        setEmpiricBuffer(exam);
        setBoxplotBuffer(exam);
        setUliBuffer(exam);
        setDataByStudentsBuffer(exam);
        setDataByQuestionsBuffer(exam);
        setEvalByQuestionsBuffer(exam);
        setEvalByCharacteristicsBuffer(exam);
    }

    /**
     * Writes one bracketed list of quoted histogram entries per question. The inner loop runs
     * while j < maxPointsLimit + 1, so a limit of 4 reads entries 0 to 4 (five values) and a limit
     * of 4.5 reads entries 0 to 5. The histogram list must hold at least that many entries or
     * get(j) throws. It must also have been set, because Question leaves it null until
     * setHistogram is called.
     */
    private void setHistogramBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (histograms.length() > 0)
                histograms.append(',');

            histograms.append("[");

            // isZero is true only before the first inner entry, so a comma precedes every later
            // one. The buffer-length test used by the outer loop cannot work here, because the
            // buffer is already non-empty once a "[" has been written.
            boolean isZero = true;
            for (int j = 0; j < exam.getQuestions().get(i).getMaxPointsLimit() + 1; j++)
            {
                if (!isZero)
                    histograms.append(',');
                else
                    isZero = false;

                histograms.append('"').append(exam.getQuestions().get(i).getHistogram().get(j)).append('"');
            }

            histograms.append("]");
        }
    }

    /**
     * Same layout as the histogram buffer, but the inner length comes from the empiric list's own
     * size. Questions may therefore have lists of different lengths, and an empty list yields [].
     */
    private void setEmpiricBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (empirics.length() > 0)
                empirics.append(',');

            empirics.append("[");

            boolean isZero = true;
            for (int j = 0; j < exam.getQuestions().get(i).getEmpiric().size(); j++)
            {
                if (!isZero)
                    empirics.append(',');
                else
                    isZero = false;

                empirics.append('"').append(exam.getQuestions().get(i).getEmpiric().get(j)).append('"');
            }

            empirics.append("]");
        }
    }

    /**
     * Writes six quoted values per question in the fixed order min, Q1, med, Q3, max and then the
     * point limit. Code that reads each group by position depends on that order. Doubles print
     * with a decimal part, so a limit of 10 appears as "10.0".
     */
    private void setBoxplotBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (boxplots.length() > 0)
                boxplots.append(',');

            boxplots.append("[");
            boxplots.append('"').append(exam.getQuestions().get(i).getMinValue()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getQ1Value()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getMedValue()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getQ3Value()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getMaxValue()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getMaxPointsLimit()).append('"');
            boxplots.append("]");
        }
    }

    /**
     * Each question gets a quoted pair: getDiscIndexValue as stored, then getDiffIndexValue
     * divided by 100, so a stored 75 is written as 0.75. The two eval buffers write the diff index
     * undivided.
     */
    private void setUliBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (ulis.length() > 0)
                ulis.append(',');

            ulis.append("[");
            ulis.append('"').append(exam.getQuestions().get(i).getDiscIndexValue()).append('"')
                    .append(',').append('"').append(exam.getQuestions().get(i).getDiffIndexValue() / 100).append('"');
            ulis.append("]");
        }
    }

    /**
     * Writes one unquoted row per student, where row i holds exam.getDataAt(i, j) for every
     * question j. Two students and three questions give [a,b,c],[d,e,f]. Unlike the histogram
     * buffer, these values carry no quotes.
     */
    private void setDataByStudentsBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfStudents(); i++)
        {
            if (dataByStudents.length() > 0)
                dataByStudents.append(',');

            dataByStudents.append("[");

            boolean isZero = true;
            for (int j = 0; j < exam.getNumberOfQuestions(); j++)
            {
                if (!isZero)
                    dataByStudents.append(',');
                else
                    isZero = false;

                // getDataAt takes the student index first and the question index second.
                dataByStudents.append(exam.getDataAt(i, j));
            }

            dataByStudents.append("]");
        }
    }

    /**
     * Writes one row per question of {value:..., index:...} entries, taken from positions 0 to
     * getNumberOfStudents() - 1 of that question's answers array, which must be at least that
     * long. The keys are unquoted, which is JavaScript object-literal syntax rather than JSON.
     * Question passes i + 1 as each Answer's second constructor argument, and the index written
     * here subtracts one from getStudentNumber().
     */
    private void setDataByQuestionsBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (dataByQuestions.length() > 0)
                dataByQuestions.append(',');

            dataByQuestions.append("[");

            boolean isZero = true;
            for (int j = 0; j < exam.getNumberOfStudents(); j++)
            {
                if (!isZero)
                    dataByQuestions.append(',');
                else
                    isZero = false;

                // answers are in student order; the index is the zero-based student number
                dataByQuestions.append("{value:").append(exam.getQuestions().get(i).getAnswerOfStudent(j).getValue())
                                .append(',').append(" index:").append(exam.getQuestions().get(i).getAnswerOfStudent(j).getStudentNumber() - 1).append('}');
            }

            dataByQuestions.append("]");
        }
    }

    /**
     * Holds the same data as evalByQuestions, turned sideways: sixteen bracketed lists, one per
     * statistic, in the same order as each evalByQuestions row (getMaxPointsLimit through
     * getDiscIndexValue). Each list holds one {value, index} entry per question, where index is
     * the zero-based question position. With zero questions the result is sixteen empty [] lists,
     * while the other buffers stay empty.
     */
    private void setEvalByCharacteristicsBuffer(Exam exam)
    {
        evalByCharacteristics.append("[");
        // isZero is reset before every list so that each list starts without a leading comma.
        boolean isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            // getMaxPointsLimit is a double, so a limit of 10 is written as 10.0.
            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getMaxPointsLimit())
                            .append(',').append(" index:").append(i).append('}');
        }
        // The trailing comma joins this list to the next one; only the final list closes without
        // one.
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getMaxValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getMinValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getSumValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getAvgValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getMedValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getQ1Value())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getQ3Value())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getModValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getVarValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getStdDevValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getSkewnessValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getKurtosisValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            // Written as stored here, not divided by 100 as in the uli buffer.
            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getDiffIndexValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getDiffValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        evalByCharacteristics.append("],");

        evalByCharacteristics.append("[");
        isZero = true;
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (!isZero)
                evalByCharacteristics.append(',');
            else
                isZero = false;

            evalByCharacteristics.append("{value:").append(exam.getQuestions().get(i).getDiscIndexValue())
                    .append(',').append(" index:").append(i).append('}');
        }
        // The last list has no trailing comma, so the buffer ends with "]".
        evalByCharacteristics.append("]");
    }

    /**
     * Writes one bracketed row of sixteen unquoted values per question. Position k in every row
     * matches list k of evalByCharacteristics, so adding or reordering a statistic needs both
     * methods changed together.
     */
    private void setEvalByQuestionsBuffer(Exam exam)
    {
        for (int i = 0; i < exam.getNumberOfQuestions(); i++)
        {
            if (evalByQuestions.length() > 0)
                evalByQuestions.append(',');

            evalByQuestions.append("[").append(exam.getQuestions().get(i).getMaxPointsLimit())
                    .append(',').append(exam.getQuestions().get(i).getMaxValue())
                    .append(',').append(exam.getQuestions().get(i).getMinValue())
                    .append(',').append(exam.getQuestions().get(i).getSumValue())
                    .append(',').append(exam.getQuestions().get(i).getAvgValue())
                    .append(',').append(exam.getQuestions().get(i).getMedValue())
                    .append(',').append(exam.getQuestions().get(i).getQ1Value())
                    .append(',').append(exam.getQuestions().get(i).getQ3Value())
                    .append(',').append(exam.getQuestions().get(i).getModValue())
                    .append(',').append(exam.getQuestions().get(i).getVarValue())
                    .append(',').append(exam.getQuestions().get(i).getStdDevValue())
                    .append(',').append(exam.getQuestions().get(i).getSkewnessValue())
                    .append(',').append(exam.getQuestions().get(i).getKurtosisValue())
                    .append(',').append(exam.getQuestions().get(i).getDiffIndexValue())
                    .append(',').append(exam.getQuestions().get(i).getDiffValue())
                    .append(',').append(exam.getQuestions().get(i).getDiscIndexValue())
            .append("]");
        }
    }

    /**
     * Returns the live buffer, not a copy, as do the other buffer getters below. A caller that
     * appends to it changes what later calls return.
     */
    public StringBuffer getMaxPoints()
    {
        return maxPoints;
    }

    /**
     * Copied from exam.getExamName() in the constructor; the only field that is a String rather
     * than a buffer.
     */
    public String getExamName()
    {
        return examName;
    }

    public StringBuffer getHistograms()
    {
        return histograms;
    }

    public StringBuffer getEmpirics()
    {
        return empirics;
    }

    public StringBuffer getBoxplots()
    {
        return boxplots;
    }

    public StringBuffer getUlis()
    {
        return ulis;
    }

    public StringBuffer getDataByStudents()
    {
        return dataByStudents;
    }

    public StringBuffer getDataByQuestions()
    {
        return dataByQuestions;
    }

    public StringBuffer getEvalByCharacteristics()
    {
        return evalByCharacteristics;
    }

    public StringBuffer getEvalByQuestions()
    {
        return evalByQuestions;
    }
}
